/*
 * Plain mutable holder for the beauty values that TrtcCommonSdk caches and pushes to the beauty
 * manager.
 */
package app.trtc;

class BeautySettings {
    public int beautyStyle = 1;
    public boolean enabled;
    public float whitenessLevel = 0;
    public float beautyLevel = 0;
    public float ruddyLevel = 0;
}
