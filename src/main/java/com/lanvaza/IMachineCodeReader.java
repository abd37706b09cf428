/*
 * Declares one method that supplies a machine code string.
 */
package com.lanvaza;

public interface IMachineCodeReader {
    public String getMachineCode();
}
