/*
 * Stand-in for the WeChat OpenSDK (an AAR; the WeChat app and its sign-in and pay service are not
 * here): the base of every request sent to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
