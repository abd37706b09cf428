package com.lanvaza;

import com.yy.sdk.YYSDKCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on Robolectric, its host here (mvn test -Dtest=AppLauncher), and prints the
 * registered SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() {
        Robolectric.buildActivity(GameActivity.class).setup();
        System.out.println("Registered SDKs: " + YYSDKCenter.getAllSDKInfo());
    }
}
