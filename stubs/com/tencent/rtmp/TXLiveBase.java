/*
 * Stand-in for the TRTC SDK's version query (an AAR, not served here).
 */
package com.tencent.rtmp;

public class TXLiveBase {
    public static String getSDKVersionStr() {
        return "stand-in";
    }
}
