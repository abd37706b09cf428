/*
 * Stand-in for the WeChat OpenSDK (an AAR; the WeChat app and its sign-in and pay service are not
 * here): a shared image, by its path.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}
