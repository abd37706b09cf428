/*
 * Robolectric tests of the real-time video module, driven through YYSDKCenter.callFunction
 * commands against a recording fake of the cloud SDK. Each test starts the game, sends commands,
 * and then checks the fake cloud's fields and the last event sent to the game. Where the module
 * posts work to the main thread, a call to idleMain is needed before the resulting event can be
 * seen. The tests also cover state kept before the cloud exists, the cloud's release on logout,
 * the listener's forwarding of remote events and frames, and the answers to the 4096 permission
 * request.
 */
package app.trtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import com.lanvaza.GameActivity;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.yy.sdk.YYSDKCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import testsupport.AppTestBase;
import testsupport.ShadowGameActivity;

public class TrtcCommonSdkTest extends AppTestBase {
    /**
     * roomId is sent as the string "808" and must reach the SDK as the integer 808.
     */
    private static final String ROOM = "{\"userId\":\"me\",\"roomId\":\"808\",\"userSign\":\"sig\"}";

    private static boolean call(String cmd, String json) {
        return YYSDKCenter.callFunction(cmd, json);
    }

    private static TRTCCloud cloud() {
        return TRTCCloud.sharedInstance(GameActivity.sGameActivity);
    }

    /**
     * The module's listener is the first one registered on the fake cloud.
     */
    private static TRTCCloudListener listener() {
        return cloud().listeners.get(0);
    }

    /**
     * Answers request 4096 for camera and microphone; results are given in that order.
     */
    private static void answerPermissions(int... results) {
        GameActivity.sGameActivity.onRequestPermissionsResult(4096, new String[] {"android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"}, results);
    }

    @Test
    public void enterRoomWithTheSetAppIdSucceedsAndWithoutItFails() {
        // Without an app id the command is still accepted, but entering fails: the game gets "1"
        // and a failure toast.
        startGame();
        assertTrue(call("enterRoom", ROOM));
        idleMain();
        assertEquals("1", lastEvent("onLocalEnterRoom"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("视频登录失败"));

        assertTrue(call("setAppInfo", "{\"appId\":\"1400000001\"}"));
        assertEquals("1400000001", YYSDKCenter.callSDKFunWithRet("tencent", "getAppId", ""));
        assertTrue(call("enterRoom", ROOM));
        TRTCCloudDef.TRTCParams params = cloud().roomParams;
        // 1400000001 fits in an int, so the id set as a string arrives unchanged as sdkAppId.
        assertEquals(1400000001, params.sdkAppId);
        assertEquals(808, params.roomId);
        assertEquals("me", params.userId);
        assertEquals("sig", params.userSig);
        idleMain();
        // A successful entry reports "0", starts publishing ("1") and routes audio to the
        // speakerphone.
        assertEquals("0", lastEvent("onLocalEnterRoom"));
        assertEquals("1", lastEvent("onStartPublishingStream"));
        assertEquals(TXDeviceManager.TXAudioRoute.TXAudioRouteSpeakerphone, cloud().getDeviceManager().audioRoute);
    }

    @Test
    public void logoutReleasesTheCloudAndTheNextCommandBuildsANewOne() {
        startGame();
        call("startCameraCapture", "");
        TRTCCloud first = cloud();
        // logoutRoom returns false yet still leaves the room; "0" arrives once the main thread
        // runs, and the cloud is destroyed.
        assertFalse(call("logoutRoom", ""));
        idleMain();
        assertEquals("0", lastEvent("onLocalExitRoom"));
        assertTrue(first.destroyed);
        // The next command after logout builds a fresh cloud rather than reusing the destroyed
        // one.
        call("startLocalAudio", "");
        assertNotSame(first, cloud());
        assertTrue(cloud().audioStarted);
    }

    @Test
    public void captureAudioRemoteViewsAndMutes() {
        startGame();
        // A remote view requested before the cloud exists is not replayed, so the list starts
        // empty.
        call("startRemoteView", "{\"userId\":\"u1\"}");
        call("startCameraCapture", "");
        TRTCCloud c = cloud();
        assertTrue(c.previewing);
        assertTrue(c.remoteViews.isEmpty());
        call("startLocalAudio", "");
        assertTrue(c.audioStarted);
        // An empty userId is ignored, and repeating "u1" keeps a single entry.
        call("startRemoteView", "{\"userId\":\"\"}");
        call("startRemoteView", "{\"userId\":\"u1\"}");
        assertEquals(Arrays.asList("u1"), new ArrayList<>(c.remoteViews));
        call("muteLocalAudio", "{\"mute\":true}");
        call("muteLocalVideo", "{\"mute\":true}");
        call("muteRemoteAudio", "{\"userId\":\"u1\",\"mute\":true}");
        call("muteRemoteVideo", "{\"userId\":\"u1\",\"mute\":false}");
        assertTrue(c.localAudioMuted && c.localVideoMuted);
        assertEquals(true, c.remoteAudioMuted.get("u1"));
        assertEquals(false, c.remoteVideoMuted.get("u1"));
        call("stopRemoteView", "{\"userId\":\"u1\"}");
        call("stopLocalAudio", "");
        call("stopCameraCapture", "");
        assertTrue(c.remoteViews.isEmpty());
        assertFalse(c.audioStarted || c.previewing);
    }

    @Test
    public void beautyIsKeptUntilTheCloudExistsAndApplySettingFollowsIsEnable() {
        startGame();
        // Beauty values sent before the cloud exists are kept and applied when capture builds it:
        // style 2, level 5, whiteness 3, ruddy 1.
        call("setBeautyStyle", "{\"beautyStyle\":2}");
        call("setBeautyLevel", "{\"beautyLevel\":5}");
        call("setWhitenessLevel", "{\"whitenessLevel\":3}");
        call("setRuddyLevel", "{\"ruddyLevel\":1}");
        call("startCameraCapture", "");
        TXBeautyManager beauty = cloud().getBeautyManager();
        assertEquals(Arrays.asList(2f, 5f, 3f, 1f), Arrays.asList((float) beauty.beautyStyle, beauty.beautyLevel, beauty.whitenessLevel, beauty.ruddyLevel));

        call("applyBeautySetting", "{\"isEnable\":true,\"beautyStyle\":0,\"beautyLevel\":7,\"whitenessLevel\":6,\"ruddyLevel\":4}");
        assertEquals(Arrays.asList(0f, 7f, 6f, 4f), Arrays.asList((float) beauty.beautyStyle, beauty.beautyLevel, beauty.whitenessLevel, beauty.ruddyLevel));
        // With isEnable false the given level 7 is ignored, and the settings reset to style 1 with
        // all three levels at 0.
        call("applyBeautySetting", "{\"isEnable\":false,\"beautyLevel\":7}");
        assertEquals(Arrays.asList(1f, 0f, 0f, 0f), Arrays.asList((float) beauty.beautyStyle, beauty.beautyLevel, beauty.whitenessLevel, beauty.ruddyLevel));
    }

    @Test
    public void switchCameraFlipsNowOrWhenTheCloudIsBuilt() {
        startGame();
        // A switch before the cloud exists is applied when it is built, so capture starts on the
        // back camera; the next switch flips back to the front.
        call("switchCamera", "");
        call("startCameraCapture", "");
        assertFalse(cloud().getDeviceManager().isFrontCamera());
        call("switchCamera", "");
        assertTrue(cloud().getDeviceManager().isFrontCamera());
    }

    @Test
    public void remoteUsersFramesVolumesAndErrorsReachTheGame() throws Exception {
        startGame();
        call("startCameraCapture", "");
        TRTCCloudListener l = listener();
        l.onRemoteUserEnterRoom("u2");
        l.onUserAudioAvailable("u2", true);
        l.onUserAudioAvailable("u2", false);
        l.onUserVideoAvailable("u2", true);
        assertEquals("u2", lastEvent("onRemoteUserEnterRoom"));
        assertEquals("u2", lastEvent("onRemoteAudioOpen"));
        assertEquals("u2", lastEvent("onRemoteAudioClosed"));
        assertEquals("u2", lastEvent("onRemoteVideoOpen"));

        TRTCCloudDef.TRTCVideoFrame frame = new TRTCCloudDef.TRTCVideoFrame();
        frame.width = 320;
        frame.height = 240;
        frame.rotation = 90;
        frame.buffer = ByteBuffer.allocate(8);
        // Remote and local frames both reach the game as onTRTCVideoFrame with userId, width,
        // height, rotation and buffer; the local one carries "me".
        cloud().remoteRenderListeners.get("u2").onRenderVideoFrame("u2", 0, frame);
        cloud().localRenderListener.onRenderVideoFrame("me", 0, frame);
        assertEquals(Arrays.asList("onTRTCVideoFrame", "u2", 320, 240, 90, frame.buffer), Arrays.asList(ShadowGameActivity.frames.get(0)));
        assertEquals("me", ShadowGameActivity.frames.get(1)[1]);

        cloud().startRemoteView("u2", 0, null);
        // Losing a user's video also stops that user's remote view.
        l.onUserVideoAvailable("u2", false);
        assertFalse(cloud().remoteViews.contains("u2"));
        assertEquals("u2", lastEvent("onRemoteVideoClosed"));
        l.onRemoteUserLeaveRoom("u2", 0);
        assertEquals("u2", lastEvent("onRemoteUserLeaveRoom"));

        TRTCCloudDef.TRTCVolumeInfo v = new TRTCCloudDef.TRTCVolumeInfo();
        v.volume = 40;
        l.onUserVoiceVolume(new ArrayList<>(Arrays.asList(v)), 40);
        JSONObject volumes = new JSONObject(lastEvent("onUserVoiceVolume"));
        assertEquals(40, volumes.getInt("totalVolume"));
        // A volume entry with no userId is reported as "".
        assertEquals("", volumes.getJSONArray("userVolumes").getJSONObject(0).getString("userId"));

        // Error -3301 reports "2" for onLocalEnterRoom at once, then "0" for the exit once the
        // main thread runs.
        l.onError(-3301, "kicked", null);
        assertEquals("2", lastEvent("onLocalEnterRoom"));
        idleMain();
        assertEquals("0", lastEvent("onLocalExitRoom"));
    }

    @Test
    public void permission4096GrantRejoinsOrPreviewsAndDenialShowsTheDialog() {
        startGame();
        // With both permissions granted and no room entered, the module reports "0" and starts the
        // preview.
        answerPermissions(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertEquals("0", lastEvent("onCheckPermissionResult"));
        assertTrue(cloud().previewing);

        call("setAppInfo", "{\"appId\":\"1400000001\"}");
        call("enterRoom", ROOM);
        // Clearing the params shows that the next grant enters room 808 again.
        cloud().roomParams = null;
        answerPermissions(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertEquals("0", lastEvent("onCheckPermissionResult"));
        assertEquals(808, cloud().roomParams.roomId);

        // Denying either permission reports "1" and shows a dialog.
        answerPermissions(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals("1", lastEvent("onCheckPermissionResult"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void badJsonReturnsFalse() {
        startGame();
        // Each of these commands parses its JSON and returns false when parsing fails.
        for (String cmd : new String[] {"enterRoom", "muteLocalAudio", "setBeautyLevel", "applyBeautySetting", "setAppInfo"}) {
            assertFalse(cmd, call(cmd, "not json"));
        }
    }
}
