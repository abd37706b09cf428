/*
 * Stand-in for the TRTC SDK's beauty filter (a native video filter, not here): it keeps the four
 * values that it is set to.
 */
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    public int beautyStyle;
    public float beautyLevel;
    public float whitenessLevel;
    public float ruddyLevel;

    public void setBeautyStyle(int style) {
        beautyStyle = style;
    }

    public void setBeautyLevel(float level) {
        beautyLevel = level;
    }

    public void setWhitenessLevel(float level) {
        whitenessLevel = level;
    }

    public void setRuddyLevel(float level) {
        ruddyLevel = level;
    }
}
