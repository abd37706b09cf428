/*
 * Application subclass that installs MultiDex when its base context is attached. On creation it
 * stores itself in a static field and notifies the YY SDK center, passing whether the current
 * process is the app's main process. That check finds this process id among the running processes
 * and compares that process's name with the package name.
 */
package com.lanvaza;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.yy.sdk.YYSDKCenter;

public class GameApplication extends Application {
    public static GameApplication instance;
    public static String LOG_TAG = "GameApplication";
    /**
     * Returns false when this pid is absent from the processes the ActivityManager reports.
     */
    public boolean isMainProcess() {
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses()) {
            if (info.pid == myPid) {
                return getApplicationInfo().packageName.equals(info.processName);
            }
        }
        return false;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so MultiDex is installed before the SDK callback there is made.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Log.d(LOG_TAG, "onCreate: GameApplication");
        YYSDKCenter.onApplicationCreated(this, isMainProcess());
    }
}
