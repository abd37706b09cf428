/*
 * Exercises the game activity's bridge methods under Robolectric. Each test starts the activity
 * through the inherited startGame helper or an ActivityController, then checks the effect through
 * Robolectric shadows: started intents, permission requests, toasts, vibrator, clipboard and
 * broadcasts. Values the activity reports back to the game are read per event name through events
 * and lastEvent, and calls aimed at SDKs are observed through a RecordingSdk registered after the
 * activity exists. Several tests pin down ordering rules: preference writes made before the
 * activity exists are lost, a pending APK install waits for the next resume, and auto-rotation
 * events fire only while the orientation is unspecified.
 */
package com.lanvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import testsupport.AppTestBase;
import testsupport.RecordingSdk;
import testsupport.ShadowGameActivity;

public class GameActivityTest extends AppTestBase {
    /**
     * Writes raw bytes to dir/name, creating the directory first, and returns the file. It is used
     * to put a file at a path where InstallAPK can find it.
     */
    private static File writeFile(File dir, String name, byte[] data) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /**
     * Writes a blank w-by-h ARGB PNG named src.png. The tests depend only on its bytes, its format
     * and its size, since they compare copies byte for byte and check decoded dimensions.
     */
    private static File writePng(File dir, int w, int h) throws Exception {
        dir.mkdirs();
        File f = new File(dir, "src.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void preferencesRoundTripOnlyOnceTheActivityExists() {
        // These writes happen before any activity exists, so they are dropped and both reads
        // return the defaults, null and false.
        GameActivity.setKeyString("name", "early");
        GameActivity.setKeyBoolean("flag", true);
        assertNull(GameActivity.getKeyString("name"));
        assertFalse(GameActivity.getKeyBool("flag"));

        startGame();
        // Still null after startGame, which shows the early write was not buffered and replayed
        // once the activity appeared.
        assertNull(GameActivity.getKeyString("name"));
        GameActivity.setKeyString("name", "player");
        GameActivity.setKeyBoolean("flag", true);
        assertEquals("player", GameActivity.getKeyString("name"));
        assertTrue(GameActivity.getKeyBool("flag"));
    }

    @Test
    public void permissionRequestAnswerReachesTheGameWithAStatePerName() throws Exception {
        GameActivity activity = startGame();
        // Names are separated by semicolons: camera and mic become CAMERA and RECORD_AUDIO in that
        // order, and the request code 20000001 is passed through unchanged.
        GameActivity.reqPermissions("camera;mic", 20000001);
        ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        assertEquals(20000001, req.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), Arrays.asList(req.requestedPermissions));
        // Each requested short name also sets a boolean preference pms_req_<name>.
        assertTrue(GameActivity.getKeyBool("pms_req_camera"));
        assertTrue(GameActivity.getKeyBool("pms_req_mic"));

        // Mic is denied while a rationale should be shown, so its reported state is 4. Camera is
        // granted, so it reports 2.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        activity.onRequestPermissionsResult(20000001, req.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The answer reaches the game as JSON with the request code, a non-negative costTime, and
        // one state per permission in request order. Each state is keyed by the short name, not
        // the manifest name.
        JSONObject result = new JSONObject(lastEvent("onReqPermissionsResult"));
        assertEquals(20000001, result.getInt("reqCode"));
        assertTrue(result.getLong("costTime") >= 0);
        JSONArray states = result.getJSONArray("states");
        assertEquals("camera", states.getJSONObject(0).getString("permission"));
        assertEquals(2, states.getJSONObject(0).getInt("state"));
        assertEquals("mic", states.getJSONObject(1).getString("permission"));
        assertEquals(4, states.getJSONObject(1).getInt("state"));
    }

    @Test
    public void permissionAnswerWithALowCodeGoesToTheSdks() {
        GameActivity activity = startGame();
        RecordingSdk sdk = RecordingSdk.register();
        // A small request code such as 77 is treated as an SDK request. The result goes to
        // registered SDKs as permissions:77, and no game event is raised.
        activity.onRequestPermissionsResult(77, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(sdk.calls.contains("permissions:77"));
        assertTrue(events("onReqPermissionsResult").isEmpty());
    }

    @Test
    public void checkPermissionReportsGrantedDeniedAndRationale() {
        GameActivity activity = startGame();
        // The state codes are 2 for granted, 1 for denied without a rationale, and 4 for denied
        // while a rationale should be shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(2, GameActivity.checkPermission("camera"));
        assertEquals(1, GameActivity.checkPermission("mic"));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        assertEquals(4, GameActivity.checkPermission("mic"));
    }

    @Test
    public void jumpToAppPermissionSettingsOpensTheDetailsScreen() {
        GameActivity activity = startGame();
        // Opens the app details settings screen for the app's own package, u58.mobilelobby.com.
        GameActivity.jumpToAppPermissionSettings();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals(Uri.parse("package:u58.mobilelobby.com"), started.getData());
    }

    @Test
    public void installApkAsksForTheInstallPermissionThenInstallsOnResume() throws Exception {
        // A controller is used instead of startGame because the test must drive pause and resume
        // itself.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        // The APK is placed in downloads.example under external storage. The file provider exposes
        // that folder under the downloads path, which gives the content URI checked further down.
        File apk = writeFile(new File(Environment.getExternalStorageDirectory(), "downloads.example"), "game.apk", new byte[] {1, 2, 3});
        // Without permission to request package installs, InstallAPK first opens the
        // unknown-sources screen for the package instead of the installer.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);

        GameActivity.InstallAPK(apk.getPath());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals(Uri.parse("package:u58.mobilelobby.com"), settings.getData());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once the permission is granted, the next resume starts the pending install. It is an
        // ACTION_VIEW intent with the APK MIME type and a content URI.
        controller.pause().resume();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("content://u58.mobilelobby.com.fileprovider/downloads/game.apk"), install.getData());

        // The first resume consumes the pending install, so a second resume starts nothing.
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installApkOfAMissingFileStartsNothing() {
        GameActivity activity = startGame();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // A path to a file that does not exist starts no intent, even though installs are allowed.
        GameActivity.InstallAPK(new File(activity.getFilesDir(), "missing.apk").getPath());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void networkStateFollowsTheActiveTransport() {
        GameActivity activity = startGame();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each pair is a transport type and the expected state: wifi gives 3, cellular gives 2,
        // ethernet gives 1.
        int[][] cases = {{NetworkCapabilities.TRANSPORT_WIFI, 3}, {NetworkCapabilities.TRANSPORT_CELLULAR, 2},
                {NetworkCapabilities.TRANSPORT_ETHERNET, 1}};
        for (int[] c : cases) {
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(c[0]);
            // Each pass replaces the capabilities of the current active network, so only one
            // transport is set at a time.
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
            assertEquals(c[1], activity.GetNetworkState());
        }
        // With no active network and no network info, the state is 0.
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, activity.GetNetworkState());
    }

    @Test
    public void appAndDeviceFactsComeFromTheLaunchUriManifestAndBuild() throws Exception {
        // The args query parameter of the launch URI becomes GetAppParam, which here is room42.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("mobilelobby://open?args=room42"));
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, launch).setup().get();
        assertEquals("room42", activity.GetAppParam());
        // SID, AID and WX_APPID come from manifest meta-data as strings. The lowercase key sid
        // gives an empty string, not null.
        assertEquals("1001", activity.GetSIDFromMetaData());
        assertEquals("2002", activity.GetAIDFromMetaData());
        assertEquals("wx0000000000000000", activity.GetValueFromMeatData("WX_APPID"));
        assertEquals("", activity.GetValueFromMeatData("sid"));
        assertEquals(Build.MODEL, activity.GetDeviceName());
        assertEquals(1, activity.getVerCode());
        assertEquals("1.0", activity.getVerName());
        assertEquals("u58.mobilelobby.com", GameActivity.GetPackageName());
        // readSysInfo returns JSON whose sysSdkInt and brand match Build.
        JSONObject sys = new JSONObject(GameActivity.readSysInfo());
        assertEquals(Build.VERSION.SDK_INT, sys.getInt("sysSdkInt"));
        assertEquals(Build.BRAND, sys.getString("brand"));

        // An activity started without a launch URI has an empty app param.
        GameActivity plain = startGame();
        assertEquals("", plain.GetAppParam());
    }

    @Test
    public void downloadSavePathIsACreatedFolderOnlyWhenStorageIsMounted() {
        startGame();
        // While storage is mounted, the path ends in downloads.example and the folder exists after
        // the call. While it is unmounted, the result is an empty string.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String path = GameActivity.GetDownloadSavePath();
        assertTrue(path.endsWith("/downloads.example"));
        assertTrue(new File(path).isDirectory());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("", GameActivity.GetDownloadSavePath());
    }

    @Test
    public void macIsTheWlanAddressOfThisMachine() throws Exception {
        GameActivity activity = startGame();
        // The expected value is read straight from this host's sysfs. On a machine without wlan0,
        // getMac must return null.
        File wlan = new File("/sys/class/net/wlan0/address");
        String expected = wlan.exists() ? new String(Files.readAllBytes(wlan.toPath()), StandardCharsets.UTF_8).trim() : null;
        assertEquals(expected, activity.getMac());
    }

    @Test
    public void machineCodeTakesTheReaderThenTheCenterThenAKeptRandomId() {
        GameActivity activity = startGame();
        // A non-empty string from the machine code reader takes precedence over every other
        // source.
        activity.setMachineCodeReader(() -> "reader-code");
        assertEquals("reader-code", GameActivity.GetMachineCode());

        activity.setMachineCodeReader(() -> "");
        // With an empty reader result and no OAID, the ANDROID_ID is used with the prefix a_.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abcdef123456");
        assertEquals("a_abcdef123456", GameActivity.GetMachineCode());

        // This 64-character OAID is replaced by its MD5 under the prefix om_, while the short one
        // below is used as is under o_. Either way, a set OAID wins over ANDROID_ID.
        String longOaid = "0123456789012345678901234567890123456789012345678901234567890123";
        com.yy.sdk.YYSDKCenter.setOaid(longOaid);
        assertEquals("om_" + Md5Utils.md5(longOaid), GameActivity.GetMachineCode());
        com.yy.sdk.YYSDKCenter.setOaid("oaid-12345");
        assertEquals("o_oaid-12345", GameActivity.GetMachineCode());

        com.yy.sdk.YYSDKCenter.setOaid(null);
        // With no OAID, the short ANDROID_ID abcd is not used: the result is 36 characters long,
        // not a_abcd.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abcd");
        String fallback = GameActivity.GetMachineCode();
        assertEquals(36, fallback.length());
        // The generated id is stored under device_fallback_id and returned again on the next call,
        // so it stays stable.
        assertEquals(fallback, GameActivity.getKeyString("device_fallback_id"));
        assertEquals(fallback, GameActivity.GetMachineCode());
    }

    @Test
    public void clipboardKeepsTheCopiedText() {
        startGame();
        // The text makes a round trip through the system clipboard unchanged.
        GameActivity.CopyToClipboard("invite-code 42");
        assertEquals("invite-code 42", GameActivity.GetTextFromClipboard());
    }

    @Test
    public void orientationTypesAndAutoRotationEvents() {
        GameActivity activity = startGame();
        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        Configuration portrait = new Configuration();
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;

        // ChangeOrt maps 1 to landscape, 2 to portrait and 3 to unspecified, which allows auto
        // rotation.
        GameActivity.ChangeOrt(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // While a fixed orientation is requested, configuration changes send no
        // onOrientationAutoChanged event.
        activity.onConfigurationChanged(portrait);
        assertTrue(events("onOrientationAutoChanged").isEmpty());
        GameActivity.ChangeOrt(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        GameActivity.ChangeOrt(3);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

        // Under auto rotation, each change sends the game its own orientation number as a string,
        // matching ChangeOrt: landscape gives 1, portrait gives 2.
        activity.onConfigurationChanged(landscape);
        activity.onConfigurationChanged(portrait);
        assertEquals(Arrays.asList("1", "2"), events("onOrientationAutoChanged"));
    }

    @Test
    public void screenHelpersToastCallOpenAndVibrate() {
        GameActivity activity = startGame();
        activity.myToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        // PhoneCall starts ACTION_CALL with a tel: URI built from the number.
        activity.PhoneCall("10086");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:10086"), call.getData());

        // runUri returns true and starts one ACTION_MAIN intent carrying the URI as data. The null
        // check after it shows no second intent was started.
        assertTrue(activity.runUri("https://example.com/page"));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, main.getAction());
        assertEquals(Uri.parse("https://example.com/page"), main.getData());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The argument is the vibration length in milliseconds.
        activity.shakePhone(5);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(5, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void hideGlViewAndSplashEndBracketTheShowGameLevel() throws Exception {
        GameActivity activity = startGame();
        RecordingSdk sdk = RecordingSdk.register();
        // The GL surface sits directly inside the activity's frame layout.
        assertEquals(activity.getGLSurfaceView().getParent(), activity.getFrameLayout());

        // hideGLView sets the GL view's alpha to 0, and onSplashEnd brings it back to 1.
        activity.hideGLView();
        assertEquals(0f, activity.getGLSurfaceView().getAlpha(), 0);
        activity.onSplashEnd();
        assertEquals(1f, activity.getGLSurfaceView().getAlpha(), 0);

        // Across the hide and the splash end, three stats reach the SDK in order: levelStart for
        // level showGame, then levelSuc, then onEvent.
        assertEquals(3, sdk.stats.size());
        assertEquals("levelStart", new JSONObject(sdk.stats.get(0)).getString("stsType"));
        assertEquals("showGame", new JSONObject(sdk.stats.get(0)).getJSONObject("args").getString("levelName"));
        assertEquals("levelSuc", new JSONObject(sdk.stats.get(1)).getString("stsType"));
        assertEquals("onEvent", new JSONObject(sdk.stats.get(2)).getString("stsType"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void putImageToPhotoCopiesIntoDcimAndScansTheCopy() throws Exception {
        GameActivity activity = startGame();
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        File src = writePng(activity.getFilesDir(), 4, 4);

        // The copy lands in DCIM under the source file name with identical bytes, and a media
        // scanner broadcast names the copy's file URI.
        GameActivity.PutImageToPhoto(src.getPath(), "title", "desc");
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "src.png");
        assertTrue(Arrays.equals(Files.readAllBytes(src.toPath()), Files.readAllBytes(copy.toPath())));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(copy), scan.getData());
    }

    @Test
    public void openPhotoReturnsTheScaledPngOrEmptyWhenCancelled() throws Exception {
        GameActivity activity = startGame();
        // A 40x30 source picked with openPhoto(16, 12) must come back as a saved PNG of exactly
        // 16x12.
        File src = writePng(activity.getFilesDir(), 40, 30);

        GameActivity.openPhoto(16, 12);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The pick result is fed back through the activity-result path, with the file URI as data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        String path = lastEvent("onOpenPhotoResult");
        assertTrue(path.endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(16, saved.getWidth());
        assertEquals(12, saved.getHeight());

        GameActivity.openPhoto(16, 12);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled pick still reports onOpenPhotoResult, with an empty path.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", lastEvent("onOpenPhotoResult"));
    }

    @Test
    public void engineEventsReachTheGamesNativeCalls() {
        startGame();
        // onGPEvent forwards the name and payload to the game. onVideoFrameEvent passes all six
        // arguments in order to the native frame call that ShadowGameActivity records.
        GameActivity.onGPEvent("onPing", "data");
        ByteBuffer frame = ByteBuffer.allocate(4);
        GameActivity.onVideoFrameEvent("onFrame", "user", 2, 1, 90, frame);
        assertEquals("data", lastEvent("onPing"));
        Object[] sent = ShadowGameActivity.frames.get(0);
        assertEquals(Arrays.asList("onFrame", "user", 2, 1, 90, frame), Arrays.asList(sent));
    }

    @Test
    public void lifecycleCallsReachTheSdks() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // The SDK is registered after setup, so only the lifecycle calls that follow are recorded.
        RecordingSdk sdk = RecordingSdk.register();
        controller.pause().resume();
        controller.newIntent(new Intent("again"));
        controller.windowFocusChanged(true);
        controller.get().startActivityForResult(new Intent("pick"), 9);
        shadowOf(controller.get()).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        // Each pause reports resume:false and each resume reports resume:true. The result carries
        // the request code and result code, stop is not reported, and destroy comes last.
        assertEquals(Arrays.asList("resume:false", "resume:true", "newIntent:again", "focus:true",
                "result:9," + Activity.RESULT_OK, "resume:false", "destroy"), sdk.calls);
    }
}
