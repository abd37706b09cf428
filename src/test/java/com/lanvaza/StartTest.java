/*
 * Checks start-up. The application instance exists and is the SDK center's context, and the SDKs
 * register in a fixed order. Starting the game makes it the static sGameActivity, shows its
 * window, and places the GL view inside its frame layout.
 */
package com.lanvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.yy.sdk.ICommonSDK;
import com.yy.sdk.YYSDKCenter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.AppTestBase;

public class StartTest extends AppTestBase {
    @Test
    public void appStartsRegistersSdksAndResumesTheGame() {
        assertTrue(GameApplication.instance != null);
        assertSame(GameApplication.instance, YYSDKCenter.getAppContext());
        List<String> names = new ArrayList<>();
        for (ICommonSDK sdk : YYSDKCenter.sCommonSDKs) {
            names.add(sdk.getSDKName());
        }
        // The order matters, because commands go to the first SDK in this list that accepts them.
        assertEquals(Arrays.asList("bugly", "WxSDK", "OpenID", "tencent", "MeiQia", "ImagePicker"), names);

        GameActivity activity = startGame();
        assertSame(activity, GameActivity.sGameActivity);
        assertTrue(activity.getWindow().getDecorView().isShown());
        assertSame(activity.getFrameLayout(), activity.getGLSurfaceView().getParent());
    }
}
