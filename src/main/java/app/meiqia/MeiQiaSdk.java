/*
 * Registers one shared instance with YYSDKCenter: install creates it only while none exists, the
 * constructor adds it to the center, and the center knows it by the name "MeiQia".
 */
package app.meiqia;

import com.yy.sdk.ICommonSDK;
import com.yy.sdk.YYSDKCenter;

public class MeiQiaSdk extends ICommonSDK {
    private static MeiQiaSdk sInst;

    protected MeiQiaSdk() {
        YYSDKCenter.onAddCommonSDK(this);
    }

    public static void install() {
        if (sInst == null) {
            sInst = new MeiQiaSdk();
        }
    }

    @Override
    public String getSDKName() {
        return "MeiQia";
    }
}
