/*
 * Stand-in for the TRTC SDK's listener (an AAR, not served here): the callbacks that the project
 * overrides, each doing nothing by default, and the frame listener that render calls take.
 */
package com.tencent.trtc;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class TRTCCloudListener {
    public interface TRTCVideoRenderListener {
        void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame);
    }

    public void onCameraDidReady() {}
    public void onMicDidReady() {}
    public void onError(int errCode, String errMsg, Bundle extraInfo) {}
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {}
    public void onEnterRoom(long result) {}
    public void onExitRoom(int reason) {}
    public void onRemoteUserEnterRoom(String userId) {}
    public void onRemoteUserLeaveRoom(String userId, int reason) {}
    public void onUserAudioAvailable(String userId, boolean available) {}
    public void onUserVideoAvailable(String userId, boolean available) {}
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {}
}
