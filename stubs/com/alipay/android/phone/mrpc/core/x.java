/*
 * Stand-in for the report SDK's RPC client type (the report server is not here): it hands out a
 * service of the asked type.
 */
package com.alipay.android.phone.mrpc.core;

public abstract class x {
    public abstract <T> T a(Class<T> service, ab config);
}
