/*
 * Base class for SDK adapters in which every lifecycle and event hook has a default body. A
 * subclass overrides only the callbacks it needs and must supply only its name. The string and
 * boolean call hooks return an empty string and false by default, and getSDKInfo leaves the passed
 * JSON object unchanged.
 */
package com.yy.sdk;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public abstract class ICommonSDK {
    public void onApplicationCreated(Context AppContext,boolean isMainProcess) {}
    // Activity 有关生命周期更新函数
    public void onGamePublicReady() {}

    public void onGameActivityCreate() {};
    public void onGameActivityPauseOrResume(boolean IsResume) {};
    public void onLoginLobbySuc(int userId){};

    public void onNewIntent(Intent intent){}
    public void onWindowFocusChanged(boolean hasFocus){};
    public void onActivityResult(int requestCode, int resultCode, Intent data){};
    public void onDestroy(){};
    public abstract String getSDKName();

    public void onVersionCheckComplete() {};

    /* @return Whether the function is consumed by this SDK (true = consumed; no further processing)*/
    public boolean onRequestPermissionsResult(int RequestCode, String[] permissions, int[] grantResults) {
        return false;
    };


    public String callFunctionWithRet(String funName, String Param){return "";};
    public boolean callFunction(String funName, String Param){return false;};
    public void getSDKInfo(JSONObject RetObj){};
}
