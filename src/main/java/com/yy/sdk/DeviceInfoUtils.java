/*
 * Static device lookups: brand and model come straight from Build, and the Android ID is read from
 * secure settings through the given context's content resolver.
 */
package com.yy.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public abstract class DeviceInfoUtils {
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSysModel() {
        return Build.MODEL;
    }

    /**
     * A null context gives null.
     */
    public static String getAndroidId(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
