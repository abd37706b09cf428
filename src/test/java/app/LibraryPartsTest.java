/*
 * Robolectric tests that drive several library modules through their public entry points: the
 * crash-report module through YYSDKCenter commands, the OpenID helper against a fake bound
 * service, the report client, the upgrade-warning parser, the tint helpers, the accessibility
 * span, MD5 and preferences. Tests that need the game screen call startGame first. Tests that wait
 * on main-thread callbacks pump the looper with idleMain while the work runs on another thread.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.lanvaza.GameActivity;
import com.lanvaza.Md5Utils;
import com.lanvaza.PreferenceUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.yy.sdk.YYSDKCenter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;

import app.accessibility.AccessibilityClickableSpan;
import app.compat.TintResources;
import app.report.ReportClient;
import app.report.ReportClientFactory;
import app.sdk.SdkUtils;
import app.upgrade.DebugUpgradeWarnData;
import openid.OpenIdState;
import testsupport.AppTestBase;

public class LibraryPartsTest extends AppTestBase {
    @Test
    public void buglyInitPostUserAndSavedIdOnNextCreation() {
        startGame();
        assertTrue(YYSDKCenter.callFunction("init", "{\"appId\":\"bugly-1\"}"));
        YYSDKCenter.callSDKFunction("bugly", "init", "{\"appId\":\"bugly-2\"}");
        assertEquals("bugly-1", CrashReport.appId);
        assertEquals(1, CrashReport.initCount);
        assertEquals(GameActivity.GetMachineCode(), CrashReport.deviceId);
        assertEquals("bugly-2", GameActivity.getKeyString("BuglyAppId"));

        YYSDKCenter.callSDKFunction("bugly", "postException", "{\"name\":\"E\"}");
        // Only the name was given, so the module fills the reason and the stack with the
        // placeholders "noreason" and "nostack".
        assertEquals("8|E|noreason|nostack", String.join("|", CrashReport.postedExceptions.get(0)));
        YYSDKCenter.callSDKFunction("bugly", "setUserInfo", "{\"userId\":\"u7\"}");
        assertEquals("u7", CrashReport.userId);
        try {
            YYSDKCenter.callSDKFunction("bugly", "testJavaCrash", "");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    /**
     * Starting the game a second time reads the id saved by the first run and starts crash
     * reporting with it.
     */
    @Test
    public void buglyStartsWithTheSavedIdWhenTheGameIsCreated() {
        startGame();
        GameActivity.setKeyString("BuglyAppId", "saved-id");
        startGame();
        assertEquals("saved-id", CrashReport.appId);
    }

    @Test
    public void openIdNeedsInitAndTheServicePackage() {
        Application app = RuntimeEnvironment.getApplication();
        // Resetting the flag checks that asking isSdkEnabled before initSdk throws; after initSdk
        // it is false because the service package is not installed here.
        OpenIdState.initialized = false;
        try {
            SdkUtils.isSdkEnabled();
            fail();
        } catch (RuntimeException expected) {
        }
        SdkUtils.initSdk(app);
        assertFalse(SdkUtils.isSdkEnabled());
    }

    @Test
    public void openIdServiceGivesTheOuidAndTheModuleMakesItTheOaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo service = new PackageInfo();
        service.packageName = "com.heytap.openid";
        // Installing the package makes isSupported true, and the fake binder stands in for the
        // service that bindService connects to.
        shadowOf(app.getPackageManager()).installPackage(service);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        // Mirrors the service protocol: interface token check, then package,
                        // signature (skipped) and type strings, with a reply of type + "-of-" +
                        // package.
                        data.enforceInterface("com.heytap.openid.IOpenID");
                        String pkg = data.readString();
                        data.readString();
                        String type = data.readString();
                        reply.writeNoException();
                        reply.writeString(type + "-of-" + pkg);
                        return true;
                    }
                });
        SdkUtils.initSdk(app);
        assertTrue(SdkUtils.isSdkEnabled());
        // getOuid blocks waiting for the binder, which is delivered on the main looper, so it runs
        // on another thread while this loop pumps the main thread.
        CompletableFuture<String> ouid = CompletableFuture.supplyAsync(() -> SdkUtils.getOuid(app));
        while (!ouid.isDone()) {
            idleMain();
        }
        // The expected value shows the type "OUID" and the test app's package name as they reached
        // the fake service.
        assertEquals("OUID-of-u58.mobilelobby.com", ouid.get());

        startGame();
        // The module starts its own thread to set the OAID; the loop pumps the main thread for up
        // to 5000 ms until the machine code takes the "o_" prefix.
        YYSDKCenter.findSDK("OpenID").onApplicationCreated(app, true);
        long end = System.currentTimeMillis() + 5000;
        while (!YYSDKCenter.getMachineCode().startsWith("o_") && System.currentTimeMillis() < end) {
            idleMain();
        }
        assertEquals("o_OUID-of-u58.mobilelobby.com", YYSDKCenter.getMachineCode());
    }

    @Test
    public void reportClientSubmitsAndCollectsThroughItsServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null context gives no client rather than an exception.
        assertNull(ReportClientFactory.createReportClient(null, "tag"));
        ReportClient client = ReportClientFactory.createReportClient(app, "tag");
        DataReportRequest request = new DataReportRequest();
        request.bizData = Collections.singletonMap("event", "start");
        // The fake report service echoes the request's bizData as resultData; logCollect accepts
        // real text and rejects blank or empty logs.
        assertEquals(request.bizData, client.submitReport(request).resultData);
        assertTrue(client.logCollect("crash at line 3"));
        assertFalse(client.logCollect("   "));
        assertFalse(client.logCollect(""));
        assertTrue(ReportClientFactory.createTrackClient(app, "ln").logCollect("crash"));
    }

    @Test
    public void upgradeWarnDataNeedsThreeElementsOfJson() {
        // Only a JSON array of exactly three strings fills level, title and message; a shorter
        // array or text that is not JSON leaves the fields null.
        DebugUpgradeWarnData warn = new DebugUpgradeWarnData();
        warn.setData("[\"2\",\"Update\",\"Please update\"]");
        assertEquals("2|Update|Please update", warn.warnLevel + "|" + warn.warnTitle + "|" + warn.warnMessage);
        warn.setData("[\"2\",\"Update\"]");
        assertNull(warn.warnLevel);
        warn.setData("not json");
        assertNull(warn.warnTitle);
    }

    @Test
    public void tintResourcesLoadColoursAndDrawables() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Color.BLACK, TintResources.getColorStateList(app, android.R.color.black).getDefaultColor());
        assertNotNull(TintResources.getDrawable(app, android.R.drawable.ic_delete));
    }

    @Test
    public void clickableSpanHandsItsActionAndSpanIdToTheHandler() {
        Bundle[] got = new Bundle[1];
        int[] action = new int[1];
        // The span built with span id 5 and action 16 passes that action and a bundle holding the
        // span id to the handler, even when clicked with a null view.
        new AccessibilityClickableSpan(5, (id, args) -> {
            action[0] = id;
            got[0] = args;
        }, 16).onClick(null);
        assertEquals(16, action[0]);
        assertEquals(5, got[0].getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID"));
    }

    @Test
    public void md5IsPaddedHex() {
        // The standard MD5 of "abc" checks that leading zero nibbles are kept; null gives "".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        assertEquals("", Md5Utils.md5(null));
    }

    @Test
    public void preferencesReadBackByTheTypeOfTheDefault() {
        Application app = RuntimeEnvironment.getApplication();
        // Each row is key, value and default; the default's type decides which preference getter
        // reads the value back.
        Object[][] values = {{"b", true, false}, {"f", 1.5f, 0f}, {"i", 7, 0}, {"l", 9L, 0L}, {"s", "text", ""}};
        for (Object[] v : values) {
            PreferenceUtils.putPreference(app, (String) v[0], v[1]);
            assertEquals(v[1], PreferenceUtils.getPreference(app, (String) v[0], v[2]));
        }
    }
}
