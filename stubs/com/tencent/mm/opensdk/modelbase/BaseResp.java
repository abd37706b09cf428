/*
 * Stand-in for the WeChat OpenSDK (an AAR; the WeChat app and its sign-in and pay service are not
 * here): the base of every answer WeChat sends back.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;

    public abstract int getType();
}
