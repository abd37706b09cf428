/*
 * Stand-in for the TRTC SDK's cloud (an AAR with native libraries, a cloud service, a camera and a
 * microphone, none of them here). It keeps the state that the calls set and its listeners, where a
 * test can reach them to play the remote side; the room answers on the main looper.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {
    private static TRTCCloud sInstance;

    public final List<TRTCCloudListener> listeners = new ArrayList<>();
    public TRTCCloudListener.TRTCVideoRenderListener localRenderListener;
    public final Map<String, TRTCCloudListener.TRTCVideoRenderListener> remoteRenderListeners = new HashMap<>();
    public final Set<String> remoteViews = new HashSet<>();
    public final Map<String, Boolean> remoteAudioMuted = new HashMap<>();
    public final Map<String, Boolean> remoteVideoMuted = new HashMap<>();
    public TRTCCloudDef.TRTCParams roomParams;
    public TRTCCloudDef.TRTCRenderParams localRenderParams;
    public TRTCCloudDef.TRTCVideoEncParam encoderParam;
    public boolean previewing;
    public boolean audioStarted;
    public int audioQuality;
    public boolean localAudioMuted;
    public boolean localVideoMuted;
    public boolean autoRecvAudio = true;
    public boolean autoRecvVideo = true;
    public boolean volumeEvaluation;
    public boolean destroyed;
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.destroyed = true;
            sInstance = null;
        }
    }

    public void addListener(TRTCCloudListener listener) {
        listeners.add(listener);
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public void setLocalVideoRenderListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener listener) {
        localRenderListener = listener;
    }

    public void setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener listener) {
        remoteRenderListeners.put(userId, listener);
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
        localRenderParams = params;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encoderParam = param;
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        this.autoRecvAudio = autoRecvAudio;
        this.autoRecvVideo = autoRecvVideo;
    }

    /**
     * The evaluation parameters are ignored; only the on/off flag is kept, and no volume callbacks
     * are ever sent.
     */
    public void enableAudioVolumeEvaluation(boolean enable, TRTCCloudDef.TRTCAudioVolumeEvaluateParams params) {
        volumeEvaluation = enable;
    }

    /** Answers with the time the entry took, or a negative code when the parameters can't enter. */
    public void enterRoom(final TRTCCloudDef.TRTCParams params, int scene) {
        // Unlike the real SDK, nothing connects. The answer comes only from the checks below, and
        // the scene argument is ignored.
        roomParams = params;
        final long result;
        if (params.sdkAppId <= 0) {
            result = -100;
        } else if (params.roomId <= 0) {
            result = -101;
        } else if (TextUtils.isEmpty(params.userId) || TextUtils.isEmpty(params.userSig)) {
            result = -102;
        } else {
            result = 0;
        }
        final long start = SystemClock.elapsedRealtime();
        // A successful entry reports at least 1, even when no time has passed. This keeps it apart
        // from the zero and negative results.
        post(new Event() {
            public void on(TRTCCloudListener l) {
                l.onEnterRoom(result < 0 ? result : Math.max(1, SystemClock.elapsedRealtime() - start));
            }
        });
    }

    public void exitRoom() {
        roomParams = null;
        post(new Event() {
            public void on(TRTCCloudListener l) {
                l.onExitRoom(0);
            }
        });
    }

    /**
     * Only a flag is set. The camera side and the view are ignored, where the real SDK opens the
     * camera and draws into the view.
     */
    public void startLocalPreview(boolean frontCamera, View view) {
        previewing = true;
    }

    public void stopLocalPreview() {
        previewing = false;
    }

    public void startLocalAudio(int quality) {
        audioStarted = true;
        audioQuality = quality;
    }

    public void stopLocalAudio() {
        audioStarted = false;
    }

    public void startRemoteView(String userId, int streamType, View view) {
        remoteViews.add(userId);
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(userId);
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void muteLocalVideo(int streamType, boolean mute) {
        localVideoMuted = mute;
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        remoteAudioMuted.put(userId, mute);
    }

    public void muteRemoteVideoStream(String userId, int streamType, boolean mute) {
        remoteVideoMuted.put(userId, mute);
    }

    private interface Event {
        void on(TRTCCloudListener l);
    }

    private void post(final Event event) {
        mainHandler.post(new Runnable() {
            public void run() {
                // Goes over a copy of the list, so a listener that adds another listener during
                // its callback doesn't break the loop.
                for (TRTCCloudListener l : new ArrayList<>(listeners)) {
                    event.on(l);
                }
            }
        });
    }
}
