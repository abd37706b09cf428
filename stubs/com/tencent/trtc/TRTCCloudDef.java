/*
 * Stand-in for the TRTC SDK's definitions (an AAR with native libraries and a cloud service, not
 * served here): the constants and parameter types that the project's calls use.
 */
package com.tencent.trtc;

import java.nio.ByteBuffer;

/**
 * Keeps only the few scene, quality and video constants and parameter classes that the project's
 * calls use; the SDK's class defines many more of each, and more fields in these.
 */
public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_AUDIO_QUALITY_MUSIC = 3;
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_PIXEL_FORMAT_RGBA = 5;
    public static final int TRTC_VIDEO_BUFFER_TYPE_BYTE_BUFFER = 1;
    public static final int TRTC_VIDEO_RENDER_MODE_FILL = 0;
    public static final int TRTC_VIDEO_MIRROR_TYPE_AUTO = 0;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE = 0;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public int roomId;
        public String userSig;
    }

    public static class TRTCRenderParams {
        public int fillMode;
        public int mirrorType;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoFps;
        public int videoBitrate;
        public int videoResolutionMode;
    }

    public static class TRTCAudioVolumeEvaluateParams {
        public int interval;
        public boolean enableVadDetection;
        public boolean enablePitchCalculation;
        public boolean enableSpectrumCalculation;
    }

    public static class TRTCVideoFrame {
        public int width;
        public int height;
        public int rotation;
        public ByteBuffer buffer;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
