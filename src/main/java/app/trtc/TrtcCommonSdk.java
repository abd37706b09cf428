/*
 * Connects a game's string commands to the TRTC audio and video SDK and reports SDK events back as
 * game events. callFunction parses the JSON parameters and dispatches to room, capture, mute and
 * beauty methods, which act on a TRTCCloud built on demand. initCloud builds that cloud with its
 * listener, frame callback and managers, and the start and enter methods run it first. The stop,
 * mute and remote-view methods return early while it is absent. TrtcListener turns callbacks into
 * onGPEvent calls, and onExitRoom destroys the cloud so the next start rebuilds it. Beauty values
 * and the chosen camera live in fields, so they survive that rebuild.
 */
package app.trtc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.lanvaza.GameActivity;
import com.yy.sdk.ICommonSDK;
import com.yy.sdk.YYSDKCenter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrtcCommonSdk extends ICommonSDK {
	public static TrtcCommonSdk instance;

	/**
	 * Kept as a string: setAppInfo can replace it and getAppId returns it. enterRoom parses it
	 * with Integer.parseInt, so a non-numeric value throws NumberFormatException there.
	 */
	private static String appId = "0000000000";

	/**
	 * Grant tally for permission request 4096, counted afresh for each result.
	 */
	protected int grantedCount = 0;

	/**
	 * Room credentials are saved by enterRoom and reset to empty by exitRoom. rejoinOrStartPreview
	 * re-enters only when all three are non-empty.
	 */
	private String userId = "";
	private String roomId = "";
	private String userSign = "";
	
	/**
	 * Null until initCloud runs and null again after onExitRoom. The stop, mute and remote-view
	 * methods check it and return.
	 */
	private TRTCCloud cloud = null;
	private TXDeviceManager deviceManager = null;
	private TXBeautyManager beautyManager = null;
	/**
	 * Outlives each cloud, so applyBeautySettings in initCloud gives every new beauty manager the
	 * last values set.
	 */
	private BeautySettings beautySettings = new BeautySettings();

	/**
	 * Holds the wanted camera, not the current one. initCloud and switchCamera compare it with
	 * deviceManager.isFrontCamera and switch only on a mismatch.
	 */
	private boolean frontCameraEnabled = true;

	protected TrtcCommonSdk() {
		YYSDKCenter.onAddCommonSDK(this);
	}

	/**
	 * The constructor registers with YYSDKCenter, so creating the instance once also keeps that
	 * registration single.
	 */
	public static void install() {
		if (instance == null)
			instance = new TrtcCommonSdk();
	}

	/**
	 * When beauty is disabled it sends style 1 and zero levels, the same values as the
	 * BeautySettings defaults, so turning beauty off resets the manager. With no manager the call
	 * does nothing, and initCloud repeats it later.
	 */
	private void applyBeautySettings() {
		if (null == beautyManager) {
			return;
		}

		if (beautySettings.enabled) {
			beautyManager.setBeautyStyle(beautySettings.beautyStyle);
			beautyManager.setBeautyLevel(beautySettings.beautyLevel);
			beautyManager.setWhitenessLevel(beautySettings.whitenessLevel);
			beautyManager.setRuddyLevel(beautySettings.ruddyLevel);
		} else {
			beautyManager.setBeautyStyle(1);
			beautyManager.setBeautyLevel(0);
			beautyManager.setWhitenessLevel(0);
			beautyManager.setRuddyLevel(0);
		}
	}

	private void initCloud() {
		// Only the first call after construction or after onExitRoom does any work. The settings
		// below therefore change only when a new cloud is built.
		if (cloud == null) {
			cloud = TRTCCloud.sharedInstance(GameActivity.sGameActivity);

			TrtcListener listener = new TrtcListener(this);
			cloud.addListener(listener);

			// Local frames arrive as RGBA byte buffers and go through onLocalVideoFrame to
			// YYSDKCenter.
			cloud.setLocalVideoRenderListener(TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_RGBA, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_BUFFER, TrtcCommonSdk::onLocalVideoFrame);

			final TRTCCloudDef.TRTCRenderParams renderParams = new TRTCCloudDef.TRTCRenderParams();
			renderParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
			renderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO;

			// Both managers are fetched before the beauty and camera steps, because those steps
			// read these fields.
			deviceManager = cloud.getDeviceManager();
			beautyManager = cloud.getBeautyManager();
			applyBeautySettings();

			cloud.setLocalRenderParams(renderParams);

			// Example: switchCamera set the field to false while no cloud existed, and the new
			// device reports the front camera, so switchCamera(false) runs here.
			if (frontCameraEnabled != deviceManager.isFrontCamera()) {
				deviceManager.switchCamera(frontCameraEnabled);
			}
			deviceManager.setAudioRoute(TXDeviceManager.TXAudioRoute.TXAudioRouteSpeakerphone);
			deviceManager.setSystemVolumeType(TXDeviceManager.TXSystemVolumeType.TXSystemVolumeTypeMedia);

			// Encoder values are set once per cloud. No command in callFunction reaches them.
			TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
			encParam.videoResolution = 56;
			encParam.videoFps = 15;
			encParam.videoBitrate = 250;
			encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
			cloud.setVideoEncoderParam(encParam);

			// Both false arguments turn off automatic receipt of remote audio and video. Remote
			// video is then requested per user, as startRemoteView does.
			cloud.setDefaultStreamRecvMode(false, false);
			TRTCCloudDef.TRTCAudioVolumeEvaluateParams evaluateParams = new TRTCCloudDef.TRTCAudioVolumeEvaluateParams();
			// Reports every 500 ms, with voice activity detection on, arrive at
			// TrtcListener.onUserVoiceVolume.
			evaluateParams.interval = 500;
			evaluateParams.enableVadDetection = true;
			evaluateParams.enablePitchCalculation = false;
			evaluateParams.enableSpectrumCalculation = false;

			cloud.enableAudioVolumeEvaluation(true, evaluateParams);
		}
	}

	private static void onLocalVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
		// Uses the same event name as remote frames; the userId argument tells the two apart.
		YYSDKCenter.onVideoFrameEvent("onTRTCVideoFrame", userId, frame.width, frame.height, frame.rotation, frame.buffer);
	}

	/**
	 * Each beauty setter caches the value and turns beauty on first, so a value set before the
	 * cloud exists is applied by initCloud. It is applied at once only if the manager exists.
	 */
	private void setBeautyLevel(float level) {
		beautySettings.beautyLevel = level;
		beautySettings.enabled = true;
		if (null == beautyManager) {
			return;
		}
		YYSDKCenter.logD("TRTCSDK", "setBeautyLevel, beautyLevel: " + level);
		beautyManager.setBeautyLevel(level);
	}

	/**
	 * Same pattern as setBeautyLevel: the int style is cached and passed on without any range
	 * check.
	 */
	private void setBeautyStyle(int style) {
		beautySettings.beautyStyle = style;
		beautySettings.enabled = true;
		if (null == beautyManager) {
			return;
		}
		YYSDKCenter.logD("TRTCSDK", "setBeautyStyle, beautyStyle: " + style);
		beautyManager.setBeautyStyle(style);
	}

	private void setRuddyLevel(float level) {
		beautySettings.ruddyLevel = level;
		beautySettings.enabled = true;
		if (null == beautyManager) {
			return;
		}
		YYSDKCenter.logD("TRTCSDK", "setRuddyLevel, ruddyLevel: " + level);
		beautyManager.setRuddyLevel(level);
	}

	private void setWhitenessLevel(float level) {
		beautySettings.whitenessLevel = level;
		beautySettings.enabled = true;
		if (null == beautyManager) {
			return;
		}
		YYSDKCenter.logD("TRTCSDK", "setWhitenessLevel, whitenessLevel: " + level);
		beautyManager.setWhitenessLevel(level);
	}

	public static void showPermissionDialog(DialogInterface.OnClickListener onConfirmListener) {
		// Reads GameActivity.sGameActivity, so that activity must exist. The dialog cannot be
		// cancelled and closes only through a button. Only the positive button runs the given
		// listener.
		new AlertDialog.Builder(GameActivity.sGameActivity)
				.setTitle("权限申请")
				.setMessage("使用视频系统需要开启相机和麦克风权限。请点击「确定」前往系统设置开启权限。")
				.setPositiveButton("确定", onConfirmListener)
				.setNegativeButton("取消", null)
				.setCancelable(false)
				.show();
	}

	private void logSignatureHashes() {
		// Logs the Base64 SHA digest of each signing certificate. A failed package lookup or
		// digest is logged, not thrown.
		try {
			PackageInfo info = GameActivity.sGameActivity.getPackageManager().getPackageInfo(GameActivity.GetPackageName(), PackageManager.GET_SIGNATURES);

			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				YYSDKCenter.logD("TRTCSDK", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}

		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
			YYSDKCenter.logE("TRTCSDK", e.getMessage());
		}
	}

	public void startCameraCapture() {
		YYSDKCenter.logD("TRTCSDK", "startCameraCapture");
		// startLocalPreview needs the cloud, so it is built first. A repeat call reuses the
		// existing cloud.
		initCloud();

		cloud.startLocalPreview(true, null);
	}

	public void startLocalAudio() {
		YYSDKCenter.logD("TRTCSDK", "startLocalAudio");
		initCloud();

		// The microphone stream is requested at music audio quality.
		cloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC);
	}

	public void startRemoteView(final String userId) {
		// A null or empty userId is ignored. This method does not build the cloud, so a call
		// before any start or enter method returns quietly.
		if(TextUtils.isEmpty(userId)) return;

		if(null == cloud) return;

		YYSDKCenter.logD("TRTCSDK", "startRemoteView, userId:" + userId);
		cloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, null);
	}

	public void stopCameraCapture() {
		// The stop and mute methods below share this guard: with no cloud they return without
		// logging.
		if(null == cloud) return;

		YYSDKCenter.logD("TRTCSDK", "stopCameraCapture");
		cloud.stopLocalPreview();
	}

	public void stopLocalAudio() {
		if(null == cloud) return;

		YYSDKCenter.logD("TRTCSDK", "stopLocalAudio");
		cloud.stopLocalAudio();
	}

	public void stopRemoteView(final String userId) {
		if(TextUtils.isEmpty(userId)) return;

		if(null == cloud) return;

		YYSDKCenter.logD("TRTCSDK", "stopRemoteView, userId:" + userId);
		cloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
	}

	public void switchCamera() {
		// Toggles the wanted camera even without a device manager, so initCloud applies the choice
		// later. Example: front is wanted and one call sets the field to false; if the device
		// still reports front, switchCamera(false) runs.
		frontCameraEnabled = !frontCameraEnabled;
		if (null != deviceManager) {
			boolean isFrontCamera = deviceManager.isFrontCamera();
			if (isFrontCamera != frontCameraEnabled) {
				deviceManager.switchCamera(frontCameraEnabled);
			}
		}
	}

	@Override
	public String getSDKName() {
		return "tencent";
	}

	@Override
	public void onGameActivityCreate() {
		// Only logs here: the signature hashes when YYSDKCenter logging is on, then the SDK
		// version string.
		if (YYSDKCenter.bEnableLog) {
			logSignatureHashes();
		}
		YYSDKCenter.logD("TRTCSDK", "TRTC Version: " + TXLiveBase.getSDKVersionStr());
	}

	/**
	 * 处理获取权限的结果
	 */
	@Override
	public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request 4096 is handled. Other codes return false after the base class has seen
		// them.
		if (requestCode == 4096) {
			grantedCount = 0;
			// Success needs the grant count to equal permissions.length. Example: two permissions,
			// one granted and one denied, give a count of 1, so the failure branch runs. An empty
			// permissions array gives 0 == 0 and counts as success.
			for (int ret : grantResults) {
				if (PackageManager.PERMISSION_GRANTED == ret) {
					grantedCount++;
				}
			}
			if (grantedCount == permissions.length) {
				// Result "0" tells the game the permissions were granted, and "1" tells it they
				// were not.
				GameActivity.onGPEvent("onCheckPermissionResult", "0");
				rejoinOrStartPreview();
				return true;
			} else {
				GameActivity.onGPEvent("onCheckPermissionResult", "1");
				showPermissionDialog(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The confirm button hands over to
						// GameActivity.jumpToAppPermissionSettings.
						GameActivity.jumpToAppPermissionSettings();
					}});
				grantedCount = 0;
			}
		}
		return false;
	}

	public void muteLocalAudio(boolean mute) {
		if(null == cloud) return;

		YYSDKCenter.logD("TRTCSDK", "muteLocalAudio, mute:" + mute);
		cloud.muteLocalAudio(mute);
	}

	public void muteLocalVideo(boolean mute) {
		if(null == cloud) return;

		YYSDKCenter.logD("TRTCSDK", "muteLocalVideo, mute:" + mute);
		// Only the big stream is muted.
		cloud.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mute);
	}

	public void muteRemoteAudio(final String userId, boolean mute) {
		// A null or empty userId is ignored before the cloud check.
		if(TextUtils.isEmpty(userId)) return;

		if(null == cloud) return;

		YYSDKCenter.logD("TRTCSDK", "muteRemoteAudio, mute:" + mute);
		cloud.muteRemoteAudio(userId, mute);
	}

	public void muteRemoteVideoStream(final String userId, boolean mute) {
		if(TextUtils.isEmpty(userId)) return;

		if(null == cloud) return;

		YYSDKCenter.logD("TRTCSDK", "muteRemoteVideoStream, mute:" + mute);
		cloud.muteRemoteVideoStream(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mute);
	}

	/**
	 * 权限获取后，若已有房间信息则重新进房，否则开启本地预览
	 */
	protected void rejoinOrStartPreview() {
		// Non-empty credentials mean enterRoom ran and exitRoom has not cleared them since, so the
		// saved values are used to re-enter.
		if (this.userId.length() > 0 && this.roomId.length() > 0 && this.userSign.length() > 0) {
			initCloud();

			enterRoom(this.userId, this.roomId, this.userSign);
		} else {
			// With no room saved, only the local camera preview starts.
			startCameraCapture();
		}
	}

	@Override
	public boolean callFunction(String cmd, String params) {
		// cmd must be non-null, because compareTo is called on it. True means a known command ran.
		// False covers unknown commands, JSON errors and logoutRoom.
		if (cmd.compareTo("enterRoom") == 0) {
			try {
				// getString throws JSONException on a missing key, so the branch returns false
				// before enterRoom runs. Example: {"userId":"a","roomId":"1"} has no userSign and
				// returns false.
				JSONObject json = new JSONObject(params);
				this.enterRoom(json.getString("userId"), json.getString("roomId"), json.getString("userSign"));
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		} else if (cmd.compareTo("logoutRoom") == 0) {
			exitRoom();
			return false;
		} else if (cmd.compareTo("startRemoteView") == 0) {
			try {
				JSONObject json = new JSONObject(params);
				this.startRemoteView(json.getString("userId"));
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		} else if (cmd.compareTo("stopRemoteView") == 0) {
			try {
				JSONObject json = new JSONObject(params);
				this.stopRemoteView(json.getString("userId"));
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		} else if (cmd.compareTo("muteLocalAudio") == 0) {
			try {
				JSONObject json = new JSONObject(params);
				this.muteLocalAudio(json.getBoolean("mute"));
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		} else if (cmd.compareTo("muteRemoteAudio") == 0) {
			try {
				JSONObject json = new JSONObject(params);
				this.muteRemoteAudio(json.getString("userId"), json.getBoolean("mute"));
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		} else if (cmd.compareTo("muteLocalVideo") == 0) {
			try {
				JSONObject json = new JSONObject(params);
				this.muteLocalVideo(json.getBoolean("mute"));
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		} else if (cmd.compareTo("muteRemoteVideo") == 0) {
			try {
				JSONObject json = new JSONObject(params);
				this.muteRemoteVideoStream(json.getString("userId"), json.getBoolean("mute"));
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		} else if (cmd.compareTo("startCameraCapture") == 0) {
			startCameraCapture();
		} else if (cmd.compareTo("startLocalAudio") == 0) {
			startLocalAudio();
		} else if (cmd.compareTo("stopLocalAudio") == 0) {
			stopLocalAudio();
		} else if (cmd.compareTo("stopCameraCapture") == 0) {
			stopCameraCapture();
		} else if (cmd.compareTo("setBeautyStyle") == 0) {
			try {
				JSONObject json = new JSONObject(params);
				this.setBeautyStyle(json.getInt("beautyStyle"));
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		} else if (cmd.compareTo("setBeautyLevel") == 0) {
			try {
				JSONObject json = new JSONObject(params);
				// The double is narrowed to float before it is cached.
				this.setBeautyLevel((float)json.getDouble("beautyLevel"));
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}else if (cmd.compareTo("setWhitenessLevel") == 0) {
			try {
				JSONObject json = new JSONObject(params);
				this.setWhitenessLevel((float)json.getDouble("whitenessLevel"));
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		} else if (cmd.compareTo("setRuddyLevel") == 0) {
			try {
				JSONObject json = new JSONObject(params);
				this.setRuddyLevel((float)json.getDouble("ruddyLevel"));
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		} else if (cmd.compareTo("applyBeautySetting") == 0) {
			try {
				// Unlike the single setters, missing keys fall back to defaults instead of
				// failing. isEnable defaults to false, so "{}" turns beauty off and resets the
				// manager.
				JSONObject json = new JSONObject(params);
				beautySettings.beautyStyle = json.optInt("beautyStyle", 1);
				beautySettings.enabled = json.optBoolean("isEnable", false);
				beautySettings.whitenessLevel = (float)json.optDouble("whitenessLevel", 0);
				beautySettings.beautyLevel = (float)json.optDouble("beautyLevel", 0);
				beautySettings.ruddyLevel = (float)json.optDouble("ruddyLevel", 0);
				applyBeautySettings();
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		} else if (cmd.compareTo("setAppInfo") == 0) {
			try {
				JSONObject json = new JSONObject(params);
				// A missing appId keeps the current value.
				appId = json.optString("appId", appId);
				applyBeautySettings();
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		} else if (cmd.compareTo("switchCamera") == 0) {
			switchCamera();
		} else {
			return false;
		}
		return true;
	}

	@Override
	public String callFunctionWithRet(String cmd, String params) {
		// Only getAppId is answered; any other command returns an empty string.
		if (cmd.compareTo("getAppId") == 0) {
			return appId;
		}
		return "";
	}

	public void enterRoom(String userId, String roomId, String userSign) {
		// Credentials are stored first, so they stay saved even if the parsing below throws.
		this.userId = userId;
		this.roomId = roomId;
		this.userSign = userSign;

		YYSDKCenter.logD("TRTCSDK", "enterRoom, userid: " + userId + ",roomId: " + roomId + ",appId:" + appId);
		initCloud();

		final TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
		// Both ids must be decimal int strings; otherwise Integer.parseInt throws
		// NumberFormatException. callFunction catches only JSONException.
		params.sdkAppId = Integer.parseInt(appId);
		params.userId = userId;
		params.roomId = Integer.parseInt(roomId);
		params.userSig = userSign;

		// Uses the video call scene. The outcome arrives later in TrtcListener.onEnterRoom.
		cloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
	}

	public void exitRoom() {
		YYSDKCenter.logD("TRTCSDK", "exitRoom");
		// Clearing the credentials makes a later permission grant start a preview instead of
		// re-entering. The cloud is released when onExitRoom fires.
		this.userId = "";
		this.roomId = "";
		this.userSign = "";

		if (null != cloud) {
			cloud.exitRoom();
		}
	}

	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * As an inner class it reads and clears the outer cloud and manager fields directly. Only
	 * onError uses owner.
	 */
	private class TrtcListener extends TRTCCloudListener {
		private TrtcCommonSdk owner = null;

		public TrtcListener(TrtcCommonSdk owner) {
			super();
			this.owner = owner;
		}

		/**
		 * Remote counterpart of onLocalVideoFrame, registered per user in onUserVideoAvailable.
		 */
		private static void onRemoteVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
			YYSDKCenter.onVideoFrameEvent("onTRTCVideoFrame", userId, frame.width, frame.height, frame.rotation, frame.buffer);
		}

		@Override
		public void onCameraDidReady() {
			super.onCameraDidReady();
            YYSDKCenter.logD("TRTCSDK", "onCameraDidReady");
		}

		/**
		 * SDK 错误回调。
		 *
		 * @param errCode 错误码
		 * @param errMsg  错误信息
		 * @param extraInfo   扩展信息字段
		 */
		@Override
		public void onError(int errCode, String errMsg, Bundle extraInfo) {
			super.onError(errCode, errMsg, extraInfo);
			YYSDKCenter.logE("TRTCSDK", "onError: " + errMsg + "[" + errCode + "]");
			if (owner != null) {
				// Error code -3301 clears the room state and sends onLocalEnterRoom with "2".
				// Every other error is only logged.
				if (errCode == -3301) {
					owner.exitRoom();
					GameActivity.onGPEvent("onLocalEnterRoom", "2");
				}
			}
		}

		@Override
		public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
			super.onWarning(warningCode, warningMsg, extraInfo);
			YYSDKCenter.logD("TRTCSDK", "onWarning: " + warningMsg + "[" + warningCode + "]");
		}

		/**
		 * 进入房间的事件回调
		 *
		 * @param result 进入房间的结果，>0 表示进入房间成功，否则表示进入房间失败。
		 */
		@Override
		public void onEnterRoom(long result) {
			super.onEnterRoom(result);
            YYSDKCenter.logD("TRTCSDK", "onEnterRoom[" + result + "]");

			if (result > 0) {
				GameActivity.onGPEvent("onLocalEnterRoom", "0");
				GameActivity.onGPEvent("onStartPublishingStream", "1");

				// Uses the outer deviceManager, which initCloud set before enterRoom called the
				// SDK.
				deviceManager.setAudioRoute(TXDeviceManager.TXAudioRoute.TXAudioRouteSpeakerphone);
			} else {
				GameActivity.onGPEvent("onLocalEnterRoom", "1");

				// The raw result is shown in a long toast, and the game gets "1".
				Toast.makeText(GameActivity.sGameActivity, "视频登录失败，retCode=" + result, Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * 离开房间的事件回调
		 */
		@Override
		public void onExitRoom(int reason) {
			super.onExitRoom(reason);
            YYSDKCenter.logD("TRTCSDK", "onExitRoom[" + reason + "]");

			// Destroyed and nulled together, with its managers, so the next start or enter call
			// rebuilds through initCloud and camera and beauty calls wait for it.
			TRTCCloud.destroySharedInstance();
			cloud = null;
			deviceManager = null;
			beautyManager = null;

			// The reason is passed on as a decimal string.
			GameActivity.onGPEvent("onLocalExitRoom", Integer.toString(reason));
		}

		@Override
		public void onMicDidReady() {
			super.onMicDidReady();
            YYSDKCenter.logD("TRTCSDK", "onMicDidReady");
		}

		@Override
		public void onRemoteUserEnterRoom(String userId) {
			super.onRemoteUserEnterRoom(userId);
            YYSDKCenter.logD("TRTCSDK", "onRemoteUserEnterRoom, userid: " + userId);

			GameActivity.onGPEvent("onRemoteUserEnterRoom", userId);
		}

		@Override
		public void onRemoteUserLeaveRoom(String userId, int reason) {
			super.onRemoteUserLeaveRoom(userId, reason);
            YYSDKCenter.logD("TRTCSDK", "onRemoteUserLeaveRoom, userid: " + userId + "[" + reason + "]");

			GameActivity.onGPEvent("onRemoteUserLeaveRoom", userId);
		}

		@Override
		public void onUserAudioAvailable(String userId, boolean available) {
			super.onUserAudioAvailable(userId, available);
            YYSDKCenter.logD("TRTCSDK", "onUserAudioAvailable userId: " + userId + ", available: " + available);

			// Availability picks one of two event names, with the userId as payload.
			GameActivity.onGPEvent(available ? "onRemoteAudioOpen" : "onRemoteAudioClosed", userId);
		}

		@Override
		public void onUserVideoAvailable(String userId, boolean available) {
			super.onUserVideoAvailable(userId, available);
            YYSDKCenter.logD("TRTCSDK", "onUserVideoAvailable userId: " + userId + ", available: " + available);

			String eventName;
			if (available) {
				// This user's frames then flow through onRemoteVideoFrame to YYSDKCenter. When
				// video goes away, the big-stream view is stopped here without the game calling
				// stopRemoteView.
				cloud.setRemoteVideoRenderListener(userId, TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_RGBA, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_BUFFER, TrtcListener::onRemoteVideoFrame);
				eventName = "onRemoteVideoOpen";
			} else {
				cloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
				eventName = "onRemoteVideoClosed";
			}
			GameActivity.onGPEvent(eventName, userId);
		}

		/**
		 * userVolumes 用户列表
		 * totalVolume 总的音量
		 */
		@Override
		public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
			// Builds an object with a userVolumes array of userId and volume entries plus
			// totalVolume. Any exception is printed and the event is dropped.
			try {
				JSONObject content = new JSONObject();

				JSONArray userVolumesArr = new JSONArray();
				// An empty list still sends the event with an empty array.
				for (TRTCCloudDef.TRTCVolumeInfo info: userVolumes) {
					JSONObject userVolumeInfo = new JSONObject();
					// A null userId is sent as an empty string.
					userVolumeInfo.put("userId", (info.userId != null) ? info.userId : "");
					userVolumeInfo.put("volume", info.volume);
					userVolumesArr.put(userVolumeInfo);
				}

				content.put("userVolumes", userVolumesArr);
				content.put("totalVolume", totalVolume);
				GameActivity.onGPEvent("onUserVoiceVolume", content.toString(0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
