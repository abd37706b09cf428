/*
 * Acts as an SDK that a test adds to the hub to watch what the hub sends on. Stats commands go to
 * stats; every other command and lifecycle callback is added to calls as a short text. A test can
 * then compare those texts.
 */
package testsupport;

import android.content.Intent;

import com.yy.sdk.ICommonSDK;
import com.yy.sdk.YYSDKCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A test's own SDK, registered after the app's: it takes the stats command "StsOP" and records
 * what the hub hands on to the SDKs.
 */
public class RecordingSdk extends ICommonSDK {
    /**
     * Entries look like "fun:param", "resume:true", "result:1,2" or "destroy", in the order they
     * arrive.
     */
    public final List<String> calls = new ArrayList<>();
    public final List<String> stats = new ArrayList<>();

    /**
     * Hands the new instance to YYSDKCenter and returns it, so the test keeps a reference to the
     * same object the hub calls.
     */
    public static RecordingSdk register() {
        RecordingSdk sdk = new RecordingSdk();
        YYSDKCenter.onAddCommonSDK(sdk);
        return sdk;
    }

    @Override
    public String getSDKName() {
        return "Recorder";
    }

    @Override
    public boolean callFunction(String funName, String param) {
        // "StsOP" is kept apart from calls and reports true. Any other command is added to calls,
        // and only "recorderCmd" reports true.
        if (funName.equals("StsOP")) {
            stats.add(param);
            return true;
        }
        calls.add(funName + ":" + param);
        return funName.equals("recorderCmd");
    }

    @Override
    public String callFunctionWithRet(String funName, String param) {
        // Echoes the call, so ("getX", "1") gives "getX=1". This lets a test check which command
        // and parameter reached this SDK.
        return funName + "=" + param;
    }

    @Override
    public void onGameActivityPauseOrResume(boolean isResume) {
        calls.add("resume:" + isResume);
    }

    @Override
    public void onNewIntent(Intent intent) {
        calls.add("newIntent:" + intent.getAction());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        calls.add("focus:" + hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("result:" + requestCode + "," + resultCode);
    }

    @Override
    public void onDestroy() {
        calls.add("destroy");
    }

    @Override
    public void onLoginLobbySuc(int loginType) {
        calls.add("loginLobby:" + loginType);
    }

    @Override
    public void onVersionCheckComplete() {
        calls.add("versionCheckComplete");
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        calls.add("permissions:" + requestCode);
        // Always returns false, after noting the request code.
        return false;
    }
}
