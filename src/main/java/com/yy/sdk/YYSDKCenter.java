/*
 * Static hub that keeps a list of ICommonSDK plugins, registered through onAddCommonSDK, and fans
 * lifecycle callbacks out to each of them in registration order. Commands go to a plugin by name,
 * or to the first plugin that accepts them. Login, pay and share requests pick an implementation
 * from numeric type codes or from the interface it implements. Results go back to the game as
 * named events through GameActivity.onGPEvent. Some events wait in a queue until
 * onVersionCheckComplete runs. Key/value storage goes through PreferenceUtils and works only while
 * GameActivity.sGameActivity is set.
 */
package com.yy.sdk;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.lanvaza.GameActivity;
import com.lanvaza.Md5Utils;
import com.lanvaza.PreferenceUtils;
import com.yy.sdk.txbugly.BuglySDK;
import sdk.BuglyModuleInstaller;
import module.ModuleInstaller;
import app.trtc.TrtcCommonSdk;
import app.meiqia.MeiQiaSdk;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYSDKCenter {
    public static String TAG = "YYSDKCenter";
    /**
     * Registration order sets dispatch priority: callFunction, findSDK and the login/share lookups
     * all return the first match. Vector locks single calls, not the index loops over it.
     */
    public static Vector<ICommonSDK> sCommonSDKs = new Vector<ICommonSDK>();
    /**
     * Gates logD, logE, adLogD and adLogE. onApplicationCreated overwrites it with !IS_PUBLIC_NET,
     * so this default only matters before that call.
     */
    public static boolean bEnableLog = true;
    private static Context mAppContext;
    /**
     * 0 means not yet computed, 1 means this is the first run, 2 means it is not; isFirstRun fills
     * it lazily.
     */
    private static int mFirstRunState = 0;
    private static boolean mIsVersionCheckComplete = false;
    /**
     * Until this is set, setDynamicSid and setDynamicLoginSid store values but do not forward them
     * to the game.
     */
    private static boolean mIsGamePublicReady = false;
    private static int mEnableADPreload = 0;
    /**
     * setOaid maps null to "", so an empty string means no OAID is known.
     */
    private static String mOaid = "";
    /**
     * Events sent with waitVersionCheck while the check is pending, kept in arrival order and
     * replayed once by onVersionCheckComplete.
     */
    public static ArrayList<PendingGPEvent> mWaitGPList = new ArrayList<>();
    /**
     * Stays 0 until setUserInfo parses a "userid" field.
     */
    private static int mUserID = 0;
    /**
     * true turns logging off once onApplicationCreated runs.
     */
    public static boolean IS_PUBLIC_NET = true;

    public static void adLogD(String tag, String m) {
        if (!bEnableLog) return;
        Log.d(TAG + "-AD:" + tag, m);
    }

    public static void adLogE(String tag, String m) {
        if (!bEnableLog) return;
        Log.e(TAG + "-AD:" + tag, m);
    }

    /**
     * "setKey" is handled here and returns true even when the JSON is malformed or has no "key".
     * Example: {"key":"a","value":1} stores preference a=1. Any other command goes to each plugin
     * in order, stops at the first that returns true, and returns false if none does.
     */
    public static boolean callFunction(String sCmd, String sParam) {
        Log.d("TAG", sCmd);
        if (sCmd.compareTo("setKey") == 0) {
            try {
                JSONObject args = new JSONObject(sParam);
                if (args.has("key")) {
                    // A missing "value" throws JSONException here; it is caught and the method
                    // still returns true.
                    setKey(args.getString("key"), args.get("value"));
                } else {
                    logD(TAG, "no key!!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        for (int i = 0; i < sCommonSDKs.size(); i++) {
            ICommonSDK sdk = sCommonSDKs.get(i);
            if (sdk.callFunction(sCmd, sParam)) return true;
        }
        return false;
    }

    //调用sdk特征方法
    public static String callSDKFunWithRet(String sdkName, String sCmd, String sParam) {
        // Returns "" when no plugin has that name, which callers cannot tell apart from a plugin
        // that itself returns "".
        ICommonSDK sdk = findSDK(sdkName);
        if (sdk != null) {
            return sdk.callFunctionWithRet(sCmd, sParam);
        }

        Log.e(TAG, "Can not find sdk name:" + sdkName + "for " + sCmd);
        return "";
    }

    /**
     * Returns true whenever the named plugin exists; the plugin's own handled/unhandled result is
     * discarded.
     */
    public static boolean callSDKFunction(String sdkName, String sCmd, String sParam) {
        ICommonSDK sdk = findSDK(sdkName);
        if (sdk != null) {
            sdk.callFunction(sCmd, sParam);
            return true;
        }

        Log.e(TAG, "Can not find sdk name:" + sdkName + "for " + sCmd);
        return false;
    }

    /**
     * Exact, case-sensitive name match; with duplicate names the earliest registration wins.
     * sdkName must not be null.
     */
    public static ICommonSDK findSDK(String sdkName) {
        for (int i = 0; i < sCommonSDKs.size(); i++) {
            ICommonSDK sdk = sCommonSDKs.get(i);
            if (sdkName.compareTo(sdk.getSDKName()) == 0) return sdk;
        }
        return null;
    }

    /**
     * Builds [{"SDKName":name,"info":{...}}, ...], each plugin filling its own info object. An
     * empty registry gives "[]"; "" is returned only when building the JSON throws.
     */
    public static String getAllSDKInfo() {
        try {
            JSONArray array = new JSONArray();

            for (int i = 0; i < sCommonSDKs.size(); i++) {
                ICommonSDK sdk = sCommonSDKs.get(i);
                JSONObject js = new JSONObject();
                js.put("SDKName", sdk.getSDKName());
                JSONObject info = new JSONObject();
                sdk.getSDKInfo(info);
                js.put("info", info);

                array.put(js);
            }
            return array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static String getDeviceInfo(int level) {
        JSONObject js = new JSONObject();
        try {
            // Falls back to the Cocos2dx context when the game activity is not set.
            Context c = GameActivity.sGameActivity != null ? GameActivity.sGameActivity : Cocos2dxActivity.getContext();
            //devInfo  返回 品牌 设备型号 android id 和 oaid；level 大于 99 时附带位置信息。
            String  brand = DeviceInfoUtils.getBrand();
            js.put("brand", brand != null ? brand : "");
            String sysModel = DeviceInfoUtils.getSysModel();
            js.put("sysModel", sysModel != null ? sysModel : "");
            String androidId = DeviceInfoUtils.getAndroidId(c);
            js.put("androidID", androidId != null ? androidId : "");
            // Reads the OAID under the same lock that setOaid uses.
            synchronized (mOaid) {
                js.put("oaid", mOaid);
            }

            // Example: level 100 adds the "location" object, level 99 does not.
            if (level > 99) {
                JSONObject location = getLocationJson(c);
                if (location != null) {
                    js.put("location", location);
                }
            }
            // Indented output is only for the log; the returned string is compact.
            if (bEnableLog)
                logD(TAG, "getDeviceInfo:" + level + "," + js.toString(4));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return js.toString();
    }

    /**
     * Returns replace without reading storage when no game activity exists; otherwise replace is
     * the stored-value default.
     */
    public static Object getKey(String key, Object replace) {
        GameActivity c = GameActivity.sGameActivity;
        if (c != null) {
            return PreferenceUtils.getPreference(c, key, replace);
        }
        return replace;
    }

    /**
     * Returns the location JSON as text; its "state" field tells whether coordinates are present.
     */
    public static String getLocation() {
        Context c = GameActivity.sGameActivity != null ? GameActivity.sGameActivity : Cocos2dxActivity.getContext();
        JSONObject js = getLocationJson(c);
        if (js != null) {
            return js.toString();
        }
        return "";
    }

    /**
     * Reads only the last cached fix and requests no new one. Among enabled providers GPS is
     * preferred over network. The result carries "state" set to ok, noLocation, noProvider,
     * noLocationManager or noPermission; latitude and longitude are added only with ok.
     */
    protected static JSONObject getLocationJson(Context c) {
        JSONObject js = new JSONObject();
        String state = null;
        try {
            LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                String provider = null;

                // true limits the list to providers that are currently enabled.
                List<String> providers = lm.getProviders(true);
                if (providers != null) {
                    /* 如果是GPS */
                    if (providers.contains(LocationManager.GPS_PROVIDER)) {
                        provider = LocationManager.GPS_PROVIDER;
                    }

                    /* 如果是Network */
                    else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                        provider = LocationManager.NETWORK_PROVIDER;
                    }
                } else {
                    if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                        provider = LocationManager.PASSIVE_PROVIDER;
                    }
                }

                if (provider != null) {
                    // Can be null when the provider has never produced a fix, which is reported as
                    // noLocation.
                    Location location = lm.getLastKnownLocation(provider);
                    if (location == null) {
                        state = "noLocation";
                    } else {
                        try {
                            state = "ok";
                            js.put("latitude", location.getLatitude());
                            js.put("longitude", location.getLongitude());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    state = "noProvider";
                }
            } else {
                state = "noLocationManager";
            }

        } catch (SecurityException e) {
            // Missing location permission surfaces as SecurityException from the provider calls.
            state = "noPermission";
        }

        if (state != null) {
            try {
                js.put("state", state);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return js;
    }

    /**
     * Codes 2, 5, 6, 7 and 8 map to fixed plugin names. Any other code, e.g. 3, falls back to the
     * first registered plugin that implements LoginSDK. A named plugin is cast directly once its
     * name matches.
     */
    private static LoginSDK getLoginSDK(int loginType) {
        String loginSDKName = null;
        if (loginType == 2) {
            loginSDKName = "WxSDK";
        } else if (loginType == 5) {
            loginSDKName = "ManHuaRen";
        } else if (loginType == 6) {
            loginSDKName = "FaceBook";
        } else if (loginType == 7) {
            loginSDKName = "YiXun";
        } else if (loginType == 8) {
            loginSDKName = "HuaWeiSDK";
        }

        for (int i = 0; i < sCommonSDKs.size(); i++) {
            ICommonSDK sdk = sCommonSDKs.get(i);
            if (loginSDKName != null) {
                if (sdk.getSDKName().compareTo(loginSDKName) == 0)
                    return (LoginSDK) sdk;
            } else {
                if (sdk instanceof LoginSDK) return (LoginSDK) sdk;
            }
        }
        return null;
    }

    /**
     * Builds "<prefix>_<id>". The OAID wins with prefix "o"; otherwise the Android ID is used with
     * prefix "a". Example: Android ID "abc123def" with no OAID gives "a_abc123def". An OAID of 64
     * chars is hashed with MD5 and gives "om_<md5>".
     */
    public static String getMachineCode() {
        String code = "",
                id = DeviceInfoUtils.getAndroidId(GameActivity.sGameActivity),
                oaid = "";
        if (id == null) id = "";
        synchronized (mOaid) {
            oaid = mOaid;
        }
        if (oaid == null) oaid = "";
        if (oaid.length() > 0) {
            code = "o";
            id = oaid;
        } else if (id.length() > 0) code = "a";
        else id = "";
        // Covers the case where neither ID exists too, since id is then "".
        if (id.length() < 5) return "";

        // IDs longer than 56 chars are replaced by their MD5 and "m" marks the prefix.
        if (id.length() > 56) {
            id = Md5Utils.md5(id);
            code += "m";
        }
        code += "_" + id;

        return code;
    }

    public static int getNetState() {
        return GameActivity.sGameActivity.GetNetworkState();
    }

    /**
     * Codes without a mapping return null with no fallback, unlike login. A match needs both the
     * PaySDK type and the exact name.
     */
    private static PaySDK getPaySDK(int ePayType) {
        String paySDKName = null;
        if (ePayType == 2) {
            paySDKName = "AlipaySDK";
        } else if (ePayType == 3) {
            paySDKName = "WxSDK";
        } else if (ePayType == 6) {
            paySDKName = "ManHuaRen";
        } else if (ePayType == 8) {
            paySDKName = "YiXun";
        } else if (ePayType == 9) {
            paySDKName = "GooglePlay";
        } else if (ePayType == 11) {
            paySDKName = "TranssionGame";
        } else if (ePayType == 12) {
            paySDKName = "HuaWeiSDK";
        }
        if (paySDKName == null) return null;
        for (int i = 0; i < sCommonSDKs.size(); i++) {
            ICommonSDK sdk = sCommonSDKs.get(i);
            if (sdk instanceof PaySDK && sdk.getSDKName().compareTo(paySDKName) == 0)
                return (PaySDK) sdk;
        }
        return null;
    }

    /**
     * First registered plugin implementing ShareSDK; any other share plugins are never reached.
     */
    public static ShareSDK getShareSDK() {
        for (int i = 0; i < sCommonSDKs.size(); i++) {
            ICommonSDK sdk = sCommonSDKs.get(i);
            if (sdk instanceof ShareSDK) return (ShareSDK) sdk;
        }
        return null;
    }

    public static int getUserID() {
        return mUserID;
    }

    public static int getVersion() {
        return 2;
    }

    public static boolean isEnableADPreload() {
        return false;
    }

    /**
     * The first call in a process reads "FirstRun". An empty value means first run, and "false" is
     * written so later launches read a non-empty value. The answer is cached for the process, so
     * repeated calls during the first launch keep returning true. With no game activity, getKey
     * yields "" and setKey stores nothing, so the next launch also counts as first.
     */
    public static boolean isFirstRun() {
        if (mFirstRunState == 0) {
            String v = (String) getKey("FirstRun", "");
            if (v.length() > 0) {
                mFirstRunState = 2;
            } else {
                mFirstRunState = 1;
                setKey("FirstRun", "false");
            }
        }
        return mFirstRunState == 1;
    }

    public static boolean isVersionCheckComplete() {
        return mIsVersionCheckComplete;
    }

    /**
     * The level helpers wrap their fields into an sts event of the same name.
     */
    public static void levelFail(String levelName, String reason) {
        try {
            JSONObject js = new JSONObject();
            js.put("levelName", levelName);
            js.put("reason", reason);
            sts("levelFail", js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void levelStart(String levelName) {
        try {
            JSONObject js = new JSONObject();
            js.put("levelName", levelName);
            sts("levelStart", js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //成功到达关卡
    public static void levelSuc(String levelName) {
        try {
            JSONObject js = new JSONObject();
            js.put("levelName", levelName);
            sts("levelSuc", js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tags come out as "YYSDKCenter-<tag>".
     */
    public static void logD(String tag, String m) {
        if (!bEnableLog) return;
        Log.d(TAG + "-" + tag, m);
    }

    public static void logE(String tag, String m) {
        if (!bEnableLog) return;
        Log.e(TAG + "-" + tag, m);
    }

    /**
     * Every plugin gets the result; nothing short-circuits, unlike onRequestPermissionsResult.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < sCommonSDKs.size(); i++) {
            sCommonSDKs.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * No duplicate check: registering a plugin twice makes it receive every dispatch twice.
     */
    public static void onAddCommonSDK(ICommonSDK common) {
        sCommonSDKs.add(common);
    }

    public static void onApplicationCreated(Context app, boolean isMainProcess) {

        // Set first so the logD just below already follows the release setting.
        bEnableLog = !IS_PUBLIC_NET;
        logD(TAG, "onApplicationCreated");
        mAppContext = app;
        BuglySDK.install();
        BuglyModuleInstaller.install();
        ModuleInstaller.install();
        TrtcCommonSdk.install();
        MeiQiaSdk.install();
        ImagePicker.getInstance();

        // Only plugins already in the list when this loop runs receive the callback.
        for (int i = 0; i < sCommonSDKs.size(); i++) {
            sCommonSDKs.get(i).onApplicationCreated(app, isMainProcess);
        }
    }

    public static void onDestroy() {
        for (int i = 0; i < sCommonSDKs.size(); i++) {
            sCommonSDKs.get(i).onDestroy();
        }
    }

    /**
     * Delivers at once unless waitVersionCheck is true and the check is still pending, in which
     * case the event is queued. After onVersionCheckComplete the flag stays true, so later events
     * go straight through.
     */
    public static void onGPEvent(String eventName, String eventData, boolean waitVersionCheck) {
        if (waitVersionCheck) {
            if (!mIsVersionCheckComplete) {
                PendingGPEvent evt = new PendingGPEvent();
                evt.eventName = eventName;
                evt.eventData = eventData;
                mWaitGPList.add(evt);
                return;
            }
        }

        GameActivity.onGPEvent(eventName, eventData);
    }

    public static void onGameActivityCreate() {
        for (int i = 0; i < sCommonSDKs.size(); i++) {
            sCommonSDKs.get(i).onGameActivityCreate();
        }
    }

    public static void onGameActivityPauseOrResume(boolean bResume) {
        for (int i = 0; i < sCommonSDKs.size(); i++) {
            sCommonSDKs.get(i).onGameActivityPauseOrResume(bResume);
        }
    }

    public static void onGamePublicReady() {
        // Set before the replays below so that setDynamicSid and setDynamicLoginSid forward to the
        // game.
        mIsGamePublicReady = true;

        String dySid = (String) PreferenceUtils.getPreference(GameActivity.sGameActivity, "DynamicSid", "");
        if (dySid != null && dySid.length() > 0) {
            // A null context replays the stored value to the game without writing it back to
            // preferences.
            YYSDKCenter.setDynamicSid(null, dySid);
        }

        String dyLSid = (String) PreferenceUtils.getPreference(GameActivity.sGameActivity, "DynamicLoginSid", "");
        if (dyLSid != null && dyLSid.length() > 0) {
            YYSDKCenter.setDynamicLoginSid(null, dyLSid);
        }

        for (int i = 0; i < sCommonSDKs.size(); i++) {
            sCommonSDKs.get(i).onGamePublicReady();
        }
    }

    /**
     * Each plugin gets the lobby user id; nothing here stores it in mUserID.
     */
    public static void onLoginLobbySuc(int userId) {
        for (int i = 0; i < sCommonSDKs.size(); i++) {
            sCommonSDKs.get(i).onLoginLobbySuc(userId);
        }
    }

    /**
     * The raw args string is passed on unchanged.
     */
    public static void onLoginResult(String args) {
        GameActivity.onGPEvent("onYYSDKLoginResult", args);
    }

    public static void onNewIntent(Intent intent) {
        for (int i = 0; i < sCommonSDKs.size(); i++) {
            sCommonSDKs.get(i).onNewIntent(intent);
        }
    }

    /**
     * 玩家支付操作结束事件
     *
     * @param sdk  所属支付渠道SDK
     * @param args 支付结果
     */
    public static void onPayResult(ICommonSDK sdk, JSONObject args) {
        // Sends {"sdkName":...,"args":...}. Every exception, including a null sdk, is caught and
        // only logged, so the game then gets no event.
        try {
            JSONObject js = new JSONObject();
            js.put("sdkName", sdk.getSDKName());
            js.put("args", args);

            GameActivity.onGPEvent("onYYSDKPayResult", js.toString());
            Log.d(TAG, "onPayResult notify complete");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * The first plugin returning true consumes the result, and later plugins are not called.
     */
    public static boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        for (int i = 0; i < sCommonSDKs.size(); i++) {
            if (sCommonSDKs.get(i).onRequestPermissionsResult(requestCode, permissions, results))
                return true;
        }
        return false;
    }

    /**
     * Sends an "onEvent" sts of {"eventName":...,"label":...}; label is left out when null.
     */
    public static void onStsEvent(String eventName, String label) {
        JSONObject js = new JSONObject();
        try {
            js.put("eventName", eventName);
            if (label != null) {
                js.put("label", label);
            }

            sts("onEvent", js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as onStsEvent but carries a JSON "map" instead of a text label.
     */
    public static void onStsEventMap(String eventName, JSONObject value) {
        JSONObject js = new JSONObject();
        try {
            js.put("eventName", eventName);
            if (value != null) {
                js.put("map", value);
            }

            sts("onEvent", js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the flag, replays queued events in order, clears the queue, then notifies plugins. A
     * second call replays nothing.
     */
    public static void onVersionCheckComplete() {
        mIsVersionCheckComplete = true;

        for (int i = 0; i < mWaitGPList.size(); i++) {
            PendingGPEvent evt = mWaitGPList.get(i);
            GameActivity.onGPEvent(evt.eventName, evt.eventData);
        }
        mWaitGPList.clear();

        for (int i = 0; i < sCommonSDKs.size(); i++) {
            sCommonSDKs.get(i).onVersionCheckComplete();
        }
    }

    public static void onVideoFrameEvent(String eventName, String userId,
                                         int width, int height, int rotation, ByteBuffer buffer) {
        // Frame data goes straight to the activity with no plugin involvement.
        GameActivity.onVideoFrameEvent(eventName, userId, width, height, rotation, buffer);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        for (int i = 0; i < sCommonSDKs.size(); i++) {
            sCommonSDKs.get(i).onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Unlike callFunction, every plugin gets the command and their results are ignored.
     */
    public static void reportPurchase(String sData) {
        logD(TAG, "reportPurchase:" + sData);
        for (int i = 0; i < sCommonSDKs.size(); i++) {
            sCommonSDKs.get(i).callFunction("reportPurchase", sData);
        }
    }

    public static void reqLogin(int loginType) {
        Log.i(TAG, "reqLogin");
        // See getLoginSDK for how the code picks a plugin; with no match only an error is logged.
        LoginSDK loginSDK = getLoginSDK(loginType);
        if (loginSDK != null) {
            loginSDK.login();
        } else
            Log.e(TAG, "reqLogin: Can not find sdk for " + loginType);
    }

    /**
     * Codes without a plugin, an empty param or malformed JSON all end with a log and no payment
     * call.
     */
    public static void reqPay(int payType, String sParam) {
        Log.i(TAG, "reqPay");
        PaySDK paySDK = getPaySDK(payType);
        if (paySDK == null) {
            Log.e(TAG, "reqPay: SDK Is empty!" + payType);
            return;
        }
        if (sParam.length() > 0) {
            try {
                paySDK.pay(new JSONObject(sParam));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else
            Log.e(TAG, "reqShare: param Is empty!");
    }

    /**
     * "mediaType" is required and compared case-insensitively; if it is missing, the caught
     * JSONException means nothing is shared. text needs "text", and image needs "imagePath" and
     * "thumbSize". Webpage fields and toScene default to "". Example:
     * {"mediaType":"TEXT","text":"hi"} calls shareText("hi","").
     */
    public static void reqShare(String sParam) {
        Log.i(TAG, "reqShare");
        ShareSDK shareSDK = getShareSDK();
        if (shareSDK == null) {
            Log.e(TAG, "reqShare: SDK Is empty!");
            return;
        }
        if (sParam.length() > 0) {
            try {
                JSONObject js = new JSONObject(sParam);
                String type = js.getString("mediaType");
                String toScene = js.has("toScene") ? js.getString("toScene") : "";
                if (type.equalsIgnoreCase("text")) {
                    shareSDK.shareText(js.getString("text"), toScene);
                } else if (type.equalsIgnoreCase("image")) {
                    shareSDK.shareImage(js.getString("imagePath"), js.getInt("thumbSize"), toScene);
                } else if (type.equalsIgnoreCase("webpage")) {
                    String title = js.has("title") ? js.getString("title") : "";
                    String desc = js.has("desc") ? js.getString("desc") : "";
                    String url = js.has("url") ? js.getString("url") : "";
                    String imagePath = js.has("imagePath") ? js.getString("imagePath") : "";
                    shareSDK.shareWebpage(title, desc, url, imagePath, toScene);
                } else {
                    Log.e(TAG, "Unsupported media type:" + type);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else
            Log.e(TAG, "reqShare: param Is empty!");
    }

    /**
     * Persists only when a context is given and forwards only once the game is ready. Before that,
     * onGamePublicReady reloads the stored value, so a value sent earlier with a null context is
     * lost.
     */
    public static void setDynamicLoginSid(Context c, String dySid) {
        if (dySid == null || dySid.length() == 0) {
            logD(TAG, "setDynamicLoginSid: empty!");
            return;
        }
        logD(TAG, "setDynamicLoginSid:" + dySid);
        if (c != null) {
            PreferenceUtils.putPreference(c, "DynamicLoginSid", dySid);
        }

        if (mIsGamePublicReady) {
            logD(TAG, "DynamicLoginSid: tell game");
            GameActivity.onGPEvent("setDynamicLoginSid", dySid);
        }
    }

    /**
     * Same store-then-forward rules as setDynamicLoginSid, under the "DynamicSid" key.
     */
    public static void setDynamicSid(Context c, String dySid) {
        if (dySid == null || dySid.length() == 0) {
            logD(TAG, "setDynamicSid: empty!");
            return;
        }
        logD(TAG, "setDynamicSid:" + dySid);
        if (c != null) {
            PreferenceUtils.putPreference(c, "DynamicSid", dySid);
        }

        if (mIsGamePublicReady) {
            logD(TAG, "setDynamicSid: tell game");
            GameActivity.onGPEvent("setDynamicSid", dySid);
        }
    }

    /**
     * Returns false and stores nothing while no game activity exists.
     */
    public static boolean setKey(String key, Object value) {
        GameActivity c = GameActivity.sGameActivity;
        if (c != null) {
            PreferenceUtils.putPreference(c, key, value);
            return true;
        }
        return false;
    }

    /**
     * Replaces the field under the lock and normalises null to "".
     */
    public static void setOaid(String oaid) {
        synchronized (mOaid) {
            mOaid = oaid;
            if (mOaid == null) mOaid = "";
        }
        logD(TAG, "OAID: " + mOaid);
    }

    /**
     * Sends {"channelName":...,"products":[...]} to the game; failures are only logged.
     */
    public static void setPayChannelProductsInfo(ICommonSDK sdk, JSONArray productsInfo) {
        try {
            JSONObject js = new JSONObject();
            js.put("channelName", sdk.getSDKName());
            js.put("products", productsInfo);

            GameActivity.onGPEvent("onSetPayChannelProductsInfo", js.toString());
            Log.d(TAG, "onSetPayChannelProductsInfo notify complete");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Every PaySDK receives the same parsed JSONArray instance. A parse failure leaves every
     * plugin's products unchanged.
     */
    public static void setPayProducts(String sProducts) {
        Log.i(TAG, "setPayProducts:" + sProducts);
        try {
            JSONArray products = new JSONArray(sProducts);
            for (int i = 0; i < sCommonSDKs.size(); i++) {
                ICommonSDK sdk = sCommonSDKs.get(i);
                if (sdk instanceof PaySDK) {
                    PaySDK paySDK = (PaySDK) sdk;
                    paySDK.setProducts(products);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * null, malformed JSON or a missing "userid" keep the previous id.
     */
    public static void setUserInfo(String userInfo) {
        if (userInfo != null) {
            try {
                JSONObject js = new JSONObject(userInfo);

                if (js.has("userid")) {
                    mUserID = js.getInt("userid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps into {"stsType":...,"args":...} and routes through callFunction as "StsOP", so the
     * first plugin accepting that command handles it; null args become {}.
     */
    private static void sts(String stsType, JSONObject args) {
        if (args == null) {
            args = new JSONObject();
        }

        try {
            JSONObject js = new JSONObject();
            js.put("stsType", stsType);
            js.put("args", args);

            callFunction("StsOP", js.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
