/*
 * Stand-in for the WeChat OpenSDK (an AAR; the WeChat app and its sign-in and pay service are not
 * here): a shared message: its title, description, thumbnail and media object.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject object) {
        mediaObject = object;
    }
}
