/*
 * Stand-in for Bugly's crash reporter (an AAR that reports to a crash server, not here). It keeps
 * the app id, device id and user id it is given and the exceptions posted, where a test can read
 * them.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrashReport {
    public static String appId;
    public static String deviceId;
    public static String userId;
    public static int initCount;
    public static final List<String[]> postedExceptions = new ArrayList<>();

    public static void initCrashReport(Context context, String id, boolean isDebug) {
        appId = id;
        initCount++;
    }

    public static void setDeviceId(Context context, String id) {
        deviceId = id;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void postException(int category, String name, String reason, String stack, Map<String, String> extras) {
        postedExceptions.add(new String[] {String.valueOf(category), name, reason, stack});
    }

    public static void testJavaCrash() {
        throw new RuntimeException("This Crash create for Test! You can go to Bugly see more detail!");
    }
}
