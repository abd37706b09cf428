/*
 * Stand-in for the report SDK's RPC settings (the report server is not here): it keeps what a(String)
 * sets.
 */
package com.alipay.android.phone.mrpc.core;

public class ab {
    public String tag;

    public void a(String tag) {
        this.tag = tag;
    }
}
