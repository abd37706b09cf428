/*
 * Tests the static SDK center: command routing to registered SDKs, key storage, device info and
 * location JSON, and the first-run marker. It also covers queues that hold game events until the
 * version check completes or the game is public ready, plus user info, stats routing and purchase
 * reports. RecordingSdk instances registered per test show what reaches SDKs, and events and
 * lastEvent show what reaches the game.
 */
package com.yy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.lanvaza.GameActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import testsupport.AppTestBase;
import testsupport.RecordingSdk;

public class YYSDKCenterTest extends AppTestBase {
    @Test
    public void setKeyStoresAndOtherCommandsGoToTheFirstSdkThatTakesThem() {
        startGame();
        // setKey stores value under key. A payload without key still returns true but stores
        // nothing under value.
        assertTrue(YYSDKCenter.callFunction("setKey", "{\"key\":\"level\",\"value\":7}"));
        assertEquals(7, YYSDKCenter.getKey("level", 0));
        assertTrue(YYSDKCenter.callFunction("setKey", "{\"value\":\"lost\"}"));
        assertEquals("none", YYSDKCenter.getKey("value", "none"));

        // Two recorders are registered in order. A command the first one accepts never reaches the
        // second, and a command no SDK accepts returns false.
        RecordingSdk first = RecordingSdk.register();
        RecordingSdk second = RecordingSdk.register();
        assertTrue(YYSDKCenter.callFunction("recorderCmd", "x"));
        assertEquals(Collections.singletonList("recorderCmd:x"), first.calls);
        assertTrue(second.calls.isEmpty());
        assertFalse(YYSDKCenter.callFunction("nobodyTakesThis", "x"));
    }

    @Test
    public void namedSdkCallsReachThatSdkAndUnknownNamesFail() {
        RecordingSdk sdk = RecordingSdk.register();
        // Named calls find the SDK by its name, Recorder. callSDKFunction returns true and
        // callSDKFunWithRet returns the SDK's string, here ask=q. An unknown name gives false or
        // an empty string.
        assertTrue(YYSDKCenter.callSDKFunction("Recorder", "anything", "p"));
        assertEquals(Collections.singletonList("anything:p"), sdk.calls);
        assertEquals("ask=q", YYSDKCenter.callSDKFunWithRet("Recorder", "ask", "q"));
        assertFalse(YYSDKCenter.callSDKFunction("Missing", "anything", "p"));
        assertEquals("", YYSDKCenter.callSDKFunWithRet("Missing", "ask", "q"));
    }

    @Test
    public void allSdkInfoListsEveryRegisteredSdk() throws Exception {
        // There is one entry per registered SDK in registration order, each with SDKName and info.
        JSONArray info = new JSONArray(YYSDKCenter.getAllSDKInfo());
        assertEquals(YYSDKCenter.sCommonSDKs.size(), info.length());
        for (int i = 0; i < info.length(); i++) {
            assertEquals(YYSDKCenter.sCommonSDKs.get(i).getSDKName(), info.getJSONObject(i).getString("SDKName"));
            assertTrue(info.getJSONObject(i).has("info"));
        }
    }

    @Test
    public void deviceInfoAndLocationStates() throws Exception {
        GameActivity activity = startGame();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
        YYSDKCenter.setOaid("oaid-1");
        // With argument 1 the JSON has no location key. With 100, further down, it has one.
        JSONObject info = new JSONObject(YYSDKCenter.getDeviceInfo(1));
        assertEquals(Build.BRAND, info.getString("brand"));
        assertEquals(Build.MODEL, info.getString("sysModel"));
        assertEquals("android-id-1", info.getString("androidID"));
        assertEquals("oaid-1", info.getString("oaid"));
        assertFalse(info.has("location"));

        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With every provider disabled the state is noProvider. Enabling GPS without a fix gives
        // noLocation, and a last known GPS fix gives ok with its coordinates.
        for (String p : lm.getAllProviders()) {
            shadowOf(lm).setProviderEnabled(p, false);
        }
        assertEquals("noProvider", new JSONObject(YYSDKCenter.getLocation()).getString("state"));
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals("noLocation", new JSONObject(YYSDKCenter.getLocation()).getString("state"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        JSONObject located = new JSONObject(YYSDKCenter.getDeviceInfo(100)).getJSONObject("location");
        assertEquals("ok", located.getString("state"));
        assertEquals(31.2, located.getDouble("latitude"), 1e-9);
        assertEquals(121.5, located.getDouble("longitude"), 1e-9);

        // A context whose service lookup throws SecurityException makes getLocationJson report
        // noPermission instead of throwing.
        Context denied = new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                throw new SecurityException("no location permission");
            }
        };
        assertEquals("noPermission", YYSDKCenter.getLocationJson(denied).getString("state"));
    }

    @Test
    public void isFirstRunIsTrueOnceAndWritesItsMarker() {
        startGame();
        // The first call returns true and stores FirstRun as the string false.
        assertTrue(YYSDKCenter.isFirstRun());
        assertEquals("false", YYSDKCenter.getKey("FirstRun", ""));
    }

    @Test
    public void versionCheckQueueHoldsEventsUntilTheCheckCompletes() {
        startGame();
        RecordingSdk sdk = RecordingSdk.register();
        // Events flagged true are held until onVersionCheckComplete and then delivered in order.
        // Unflagged events go straight through.
        YYSDKCenter.onGPEvent("held", "1", true);
        YYSDKCenter.onGPEvent("now", "2", false);
        YYSDKCenter.onGPEvent("held", "3", true);
        assertTrue(events("held").isEmpty());
        assertEquals("2", lastEvent("now"));

        // Completion releases 1 and 3 and tells SDKs versionCheckComplete. After that, a flagged
        // event such as 4 is delivered at once.
        YYSDKCenter.onVersionCheckComplete();
        assertEquals(Arrays.asList("1", "3"), events("held"));
        assertTrue(sdk.calls.contains("versionCheckComplete"));
        YYSDKCenter.onGPEvent("held", "4", true);
        assertEquals("4", lastEvent("held"));
    }

    @Test
    public void dynamicSidsReachTheGameOnlyOnceItIsPublicReady() {
        GameActivity activity = startGame();
        // Sids set before onGamePublicReady are held. The later empty sid does not displace sid-9,
        // which is the only sid delivered.
        YYSDKCenter.setDynamicSid(activity, "sid-9");
        YYSDKCenter.setDynamicLoginSid(activity, "login-9");
        YYSDKCenter.setDynamicSid(activity, "");
        assertTrue(events("setDynamicSid").isEmpty());

        YYSDKCenter.onGamePublicReady();
        assertEquals(Collections.singletonList("sid-9"), events("setDynamicSid"));
        assertEquals(Collections.singletonList("login-9"), events("setDynamicLoginSid"));
        // Once the game is public ready, a new sid goes to the game at once.
        YYSDKCenter.setDynamicSid(activity, "sid-10");
        assertEquals("sid-10", lastEvent("setDynamicSid"));
    }

    @Test
    public void userInfoAndLobbyLogin() {
        RecordingSdk sdk = RecordingSdk.register();
        // userid is read from the JSON. Input that is not JSON leaves the previous id of 12345 in
        // place.
        YYSDKCenter.setUserInfo("{\"userid\":12345}");
        assertEquals(12345, YYSDKCenter.getUserID());
        YYSDKCenter.setUserInfo("not json");
        assertEquals(12345, YYSDKCenter.getUserID());
        // onLoginLobbySuc forwards its argument to SDKs as loginLobby:3.
        YYSDKCenter.onLoginLobbySuc(3);
        assertTrue(sdk.calls.contains("loginLobby:3"));
    }

    @Test
    public void statsGoToTheStatsSdkWithTheirOwnTypeAndPurchasesToEverySdk() throws Exception {
        // Of the two recorders, only the one registered first receives stats. Each stat is JSON
        // with stsType and args: levelFail carries levelName and reason, onStsEvent a label, and
        // onStsEventMap its map under args.map.
        RecordingSdk stats = RecordingSdk.register();
        RecordingSdk other = RecordingSdk.register();
        YYSDKCenter.levelStart("l1");
        YYSDKCenter.levelSuc("l1");
        YYSDKCenter.levelFail("l2", "timeout");
        YYSDKCenter.onStsEvent("click", "buy");
        YYSDKCenter.onStsEventMap("open", new JSONObject("{\"from\":\"menu\"}"));
        String[] types = {"levelStart", "levelSuc", "levelFail", "onEvent", "onEvent"};
        assertEquals(types.length, stats.stats.size());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], new JSONObject(stats.stats.get(i)).getString("stsType"));
        }
        JSONObject fail = new JSONObject(stats.stats.get(2)).getJSONObject("args");
        assertEquals("l2", fail.getString("levelName"));
        assertEquals("timeout", fail.getString("reason"));
        assertEquals("buy", new JSONObject(stats.stats.get(3)).getJSONObject("args").getString("label"));
        assertEquals("menu", new JSONObject(stats.stats.get(4)).getJSONObject("args").getJSONObject("map").getString("from"));
        assertTrue(other.stats.isEmpty());

        // A purchase report, unlike stats, reaches both recorders.
        YYSDKCenter.reportPurchase("order-1");
        assertTrue(stats.calls.contains("reportPurchase:order-1"));
        assertTrue(other.calls.contains("reportPurchase:order-1"));
    }
}
