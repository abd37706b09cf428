/*
 * Empty abstract class with no members of its own.
 */
package com.lanvaza;

public abstract class PlaceholderBase {
}
