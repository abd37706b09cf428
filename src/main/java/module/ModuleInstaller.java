package module;

import android.content.Context;

import com.yy.sdk.ICommonSDK;
import com.yy.sdk.YYSDKCenter;

import app.sdk.SdkUtils;

/**
 * The OpenID module: at start it probes the OpenID service and hands its id to YYSDKCenter as the
 * OAID, off the main thread.
 */
public class ModuleInstaller extends ICommonSDK {
    private static ModuleInstaller sInst;

    protected ModuleInstaller() {
        YYSDKCenter.onAddCommonSDK(this);
    }

    public static void install() {
        if (sInst == null) {
            sInst = new ModuleInstaller();
        }
    }

    @Override
    public String getSDKName() {
        return "OpenID";
    }

    @Override
    public void onApplicationCreated(final Context context, boolean isMainProcess) {
        SdkUtils.initSdk(context);
        if (SdkUtils.isSdkEnabled()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    YYSDKCenter.setOaid(SdkUtils.getOuid(context));
                }
            }).start();
        }
    }
}
