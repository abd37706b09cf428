/*
 * Static front over OpenIdHelper that records support and readiness in OpenIdState. initSdk must
 * run first: it probes support and then sets the initialized flag. Both queries throw a
 * RuntimeException until that flag is set.
 */
package app.sdk;

import android.content.Context;

import openid.OpenIdHelper;
import openid.OpenIdState;

public abstract class SdkUtils {
    /**
     * 返回Sdk是否开启
     * */
    public static boolean isSdkEnabled() {
        if (!OpenIdState.initialized)
            throw new RuntimeException("SDK Need Init First!");
        return OpenIdState.supported;
    }

    /**
     * 返回OUID
     * */
    public static String getOuid(Context context) {
        if (!OpenIdState.initialized)
            throw new RuntimeException("SDK Need Init First!");
        // Only the application context is passed on, not the caller's context.
        return OpenIdHelper.Holder.INSTANCE.getId(context.getApplicationContext(), "OUID");
    }

    /**
     * 初始化SDK加载
     * *必须首先调用
     * */
    public static void initSdk(Context context) {
        // supported is stored before initialized is raised, so a query that passes the flag check
        // on this thread reads the probed value.
        OpenIdState.supported = OpenIdHelper.Holder.INSTANCE.isSupported(context.getApplicationContext());
        OpenIdState.initialized = true;
    }
}
