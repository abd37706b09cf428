/*
 * Bridges script calls to the Bugly crash reporter. install creates one instance, which registers
 * itself with YYSDKCenter; callFunction then dispatches by function name with a JSON parameter
 * string. The app id from a script init call is saved through GameActivity.setKeyString, and
 * onGameActivityCreate reads it back to initialize on later launches. Crash reporting is
 * initialized at most once per instance, by whichever path runs first.
 */
package com.yy.sdk.txbugly;

import com.tencent.bugly.crashreport.CrashReport;
import com.lanvaza.GameActivity;
import com.yy.sdk.ICommonSDK;
import com.yy.sdk.YYSDKCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class BuglySDK extends ICommonSDK {
    private static String TAG = "BuglySDK";
    private static String KEY_APPID = "BuglyAppId";
    private static BuglySDK sInst;
    /**
     * Set by the first init; later calls can only persist a new app id and never re-initialize.
     */
    private boolean         mInit;
    private String          mAppId;

    protected BuglySDK()
    {
        mInit = false;
        YYSDKCenter.onAddCommonSDK(this);
    }

    private void init(String strAppId, boolean isRequestByJS)
    {
        if(isRequestByJS){
            // Writes only when the id differs from the one in use, so a repeated id skips the
            // write; a different id is saved but not applied to the running reporter, since mInit
            // is already set.
            if(mAppId == null || mAppId.compareTo(strAppId) != 0){
                GameActivity.setKeyString(KEY_APPID, strAppId);
            }
        }
        if(!mInit) {
            mInit = true;
            mAppId = strAppId;
            // The third argument turns on Bugly debug mode whenever YYSDKCenter.IS_PUBLIC_NET is
            // false.
            CrashReport.initCrashReport(YYSDKCenter.getAppContext(), strAppId, !YYSDKCenter.IS_PUBLIC_NET);
            CrashReport.setDeviceId(GameActivity.sGameActivity,GameActivity.GetMachineCode());
            YYSDKCenter.logD(TAG, "init with appId: " + strAppId);
        }
    }

    public static void install() {
        if(sInst == null){
            sInst = new BuglySDK();
        }
    }
    public static void postException(int category,String name,String reason,String stackTrace){
        CrashReport.postException(category,name,reason,stackTrace,null);
    }
    private void testJavaCrash(){
        YYSDKCenter.logD(TAG, "testJavaCrash ");
        CrashReport.testJavaCrash();
    }


    @Override
    public boolean callFunction(String func, String param){
        if(func.compareTo("init") == 0){
            try {
                JSONObject jsonParam = new JSONObject(param);
                String appId = jsonParam.optString("appId", null);
                // A missing or empty appId is skipped yet still returns true; only unparsable JSON
                // returns false.
                if(appId != null && !appId.isEmpty()){
                    init(appId, true);
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }else if(func.compareTo("testJavaCrash") == 0){
            testJavaCrash();
            return true;
        }
        else if(func.compareTo("postException") == 0){
            try {
                JSONObject jsonParam = new JSONObject(param);
                // Each absent field falls back to a fixed default, so {} still posts a report with
                // category 8 and placeholder texts.
                int category = jsonParam.optInt("category", 8);
                String name = jsonParam.optString("name", "noName");
                String reason = jsonParam.optString("reason", "noreason");
                String stack = jsonParam.optString("stack", "nostack");
                postException(category,name,reason,stack);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        else if(func.compareTo("setUserInfo") == 0){
            // True once the user id is set; an empty id or bad JSON reaches the final return false.
            try {
                JSONObject jsonParam = new JSONObject(param);
                String userId = jsonParam.optString("userId", null);

                if (userId != null && !userId.isEmpty()){
                    CrashReport.setUserId(userId);
                    return true;
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public String getSDKName() {
        return "bugly";
    }

    @Override
    public void onGameActivityCreate() {
        String strAppId = GameActivity.getKeyString(KEY_APPID);
        if(strAppId != null){
            // Passing false keeps this restored id from being written back to storage.
            init(strAppId, false);
        }
    }
}
