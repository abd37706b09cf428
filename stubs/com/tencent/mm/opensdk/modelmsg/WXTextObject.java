/*
 * Stand-in for the WeChat OpenSDK (an AAR; the WeChat app and its sign-in and pay service are not
 * here): shared text.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;

    public WXTextObject(String text) {
        this.text = text;
    }
}
