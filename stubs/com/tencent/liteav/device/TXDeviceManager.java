/*
 * Stand-in for the TRTC SDK's device manager (no camera or audio device here): it keeps the camera
 * side, the audio route and the volume type that it is set to.
 */
package com.tencent.liteav.device;

public class TXDeviceManager {
    public enum TXAudioRoute { TXAudioRouteSpeakerphone, TXAudioRouteEarpiece }

    public enum TXSystemVolumeType { TXSystemVolumeTypeAuto, TXSystemVolumeTypeMedia }

    public boolean frontCamera = true;
    public TXAudioRoute audioRoute = TXAudioRoute.TXAudioRouteEarpiece;
    public TXSystemVolumeType volumeType = TXSystemVolumeType.TXSystemVolumeTypeAuto;

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return 0;
    }

    public int setAudioRoute(TXAudioRoute route) {
        audioRoute = route;
        return 0;
    }

    public int setSystemVolumeType(TXSystemVolumeType type) {
        volumeType = type;
        return 0;
    }
}
