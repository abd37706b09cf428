/*
 * Hosts the Cocos2d-x GL view and gives static entry points that forward to the instance held in
 * sGameActivity, which onCreate sets. Events go back to the game through onGPEvent and
 * onVideoFrameEvent, which queue native calls onto the GL thread. Permission requests carry short
 * names that are translated to Android permissions. Their results go to the game as JSON when the
 * request code is 20000000 or more, and to YYSDKCenter otherwise. When unknown-source installs are
 * not allowed, the APK path is remembered, the settings screen is opened, and onResume retries the
 * install. The "app" SharedPreferences hold permission-request flags and a fallback device id.
 */
package com.lanvaza;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.yy.sdk.ImagePicker;
import com.yy.sdk.YYSDKCenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Arrays;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Cocos2dxActivity {
    public static String TAG = "GameActivity";
    /**
     * Set in onCreate. Static methods that dereference it without a null check need onCreate to
     * have run first.
     */
    public static GameActivity sGameActivity = null;
    /**
     * Stays null until onCreate. Until then the setKey helpers write nothing and the getKey
     * helpers return null or false.
     */
    private static SharedPreferences prefs = null;
    /**
     * Maps a request code to the millisecond time it was made in _reqPermission.
     * onRequestPermissionsResult reads and removes the entry to compute costTime.
     */
    private final SparseArray<Long> permissionRequestTimeMap = new SparseArray<>();
    /**
     * Optional and set through setMachineCodeReader. It is the first source that _GetMachineCode
     * tries.
     */
    protected IMachineCodeReader mMachineCodeReader;

    public GameActivity() {
    }

    private static int INSTALL_APK_SETTING = 5656;
    /**
     * Path of an APK waiting for the install-from-unknown-sources permission. A non-empty value
     * makes onResume call retryInstallApk.
     */
    private String _lastApkFile;

    public static int getNativeVersion() {
        return NATIVEVERSION;
    }

    /**
     * Passes submitUIOp as false, so a first attempt without the permission opens the settings
     * screen directly, with no dialog.
     */
    static void InstallAPK(String apkFile) {
        sGameActivity.installApkWithPermissionCheck(apkFile, false);
    }

    static String GetDownloadSavePath(){
        return sGameActivity._getDownLoadSavePath();
    }
    public static String GetPackageName(){
        return sGameActivity._getPackageName();
    }

    /**
     * apply() writes asynchronously. A call made before onCreate has set prefs is dropped
     * silently.
     */
    public static void setKeyString(String key, String value){
        if (prefs != null){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value).apply();
        }
    }
    public static void setKeyBoolean(String key, boolean value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value).apply();
        }
    }
    /**
     * A missing key, or prefs not yet set, gives null.
     */
    public static String getKeyString(String key){
        if (prefs != null) {
            return prefs.getString(key, null);
        }
        return null;
    }
    public static boolean getKeyBool(String key) {
        if (prefs != null) {
            return prefs.getBoolean(key, false);
        }
        return false;
    }

    /**
     * Clears _lastApkFile before retrying so onResume does not retry again on its own. If the
     * permission is still missing, installApkWithPermissionCheck stores the path again and this
     * time shows the dialog, because true is passed.
     */
    protected void retryInstallApk(){
        String f = _lastApkFile;
        _lastApkFile = null;
        installApkWithPermissionCheck(f, true);
    }
    public static void CopyToClipboard(String text) {
        sGameActivity.copyToClipboard(text);
    }

    public static void ChangeOrt(int type) {
        sGameActivity.changedActivityOrientation(type);
    }

    public static String GetTextFromClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) sGameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clip = clipboardManager.getPrimaryClip();
            if (clip != null) {
                // The text of the first clip item is returned; an empty clipboard or an item
                // without text gives "".
                CharSequence text = clip.getItemAt(0).getText();
                return text == null ? "" : text.toString();
            }
        }
        return "";
    }

    public static String GetMachineCode() {
        return sGameActivity._GetMachineCode();
    }

    /**
     * reqPermissions sets this key to true for each requested name, for example "pms_req_camera".
     * getKeyBool on it then tells whether that name was ever requested.
     */
    public static String getPermissionReqKey(String shortPermission) {
        return "pms_req_" + shortPermission;
    }
    /**
     * Four short names map both ways, for example "mic" to RECORD_AUDIO and back. Any other string
     * passes through unchanged, so full Android permission names also work.
     */
    protected static String translatePermission(String permission, boolean toAndroid) {
        String result = permission;
        if (toAndroid) {
            if (permission.compareTo("camera") == 0) {
                result = android.Manifest.permission.CAMERA;
            } else if (permission.compareTo("mic") == 0) {
                result = android.Manifest.permission.RECORD_AUDIO;
            } else if (permission.compareTo("write_sd") == 0) {
                result = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
            } else if (permission.compareTo("read_phone") == 0) {
                result = android.Manifest.permission.READ_PHONE_STATE;
            }
        }
        else {
            if (permission.compareTo(android.Manifest.permission.CAMERA) == 0) {
                result = "camera";
            } else if (permission.compareTo(android.Manifest.permission.RECORD_AUDIO) == 0) {
                result = "mic";
            } else if (permission.compareTo(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                result = "write_sd";
            } else if (permission.compareTo(android.Manifest.permission.READ_PHONE_STATE) == 0) {
                result = "read_phone";
            }
        }
        return result;
    }
    /**
     * The permissions string is split on ';', so "camera;mic" becomes [CAMERA, RECORD_AUDIO]. Each
     * short name is flagged in prefs before the request. checkSum becomes the request code, which
     * decides in onRequestPermissionsResult whether the result goes to the game or to YYSDKCenter.
     */
    public static void reqPermissions(String permissions, int checkSum) {
        String[] shortPermissions = permissions.split(";");
        String[] androidPermissions = new String[shortPermissions.length];
        for(int i = 0; i < shortPermissions.length; ++i) {
            androidPermissions[i] = translatePermission(shortPermissions[i], true);
            setKeyBoolean(getPermissionReqKey(shortPermissions[i]), true);
        }
        sGameActivity._reqPermission(androidPermissions, checkSum);
    }
    /**
     * Returns 2 when granted. Returns 4 when denied on API 23 or later while the system would show
     * a rationale. Returns 1 in every other case, which includes any denial below API 23.
     */
    public int translatePermissionResult(String rawPermission, String permission, int res) {
        int result = 1;
        if (res == PackageManager.PERMISSION_GRANTED) {
            result = 2;
        } else if (res == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                shouldShowRequestPermissionRationale(rawPermission)) {
            result = 4;
        }
        return result;
    }

    public static int checkPermission(String permissionName) {
        return sGameActivity._checkPermission(permissionName);
    }

    /**
     * Opens this app's details screen in system settings. Does nothing if no activity has been
     * created yet.
     */
    public static void jumpToAppPermissionSettings() {
        if (sGameActivity == null) {
            return;
        }
        final Intent appSettingsIntent = new Intent();
        appSettingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appSettingsIntent.setData(Uri.fromParts("package", sGameActivity.getPackageName(), null));
        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sGameActivity.startActivity(appSettingsIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The singleton and prefs are assigned right after super.onCreate, so the static helpers
        // work from this point on. The screen is kept on only when the GL view exists.
        super.onCreate(savedInstanceState);
        sGameActivity = this;
        prefs = getSharedPreferences("app", Context.MODE_PRIVATE);
        if (getGLSurfaceView() != null) {
            setKeepScreenOn(true);
        }
        KeyboardResizeHelper.attach(this);

        YYSDKCenter.onGameActivityCreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lifecycle callbacks here and below are forwarded to YYSDKCenter after the superclass
        // handles them.
        YYSDKCenter.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        YYSDKCenter.onWindowFocusChanged(hasFocus);
    }

    /**
     * Returns 3 for Wi-Fi, 2 for cellular, 1 for any other active connection, and 0 for none.
     * Below API 23 the deprecated NetworkInfo type is read; from API 23 on, the active network's
     * transports are read, with Wi-Fi checked first.
     */
    public int GetNetworkState() {
        final ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 3;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return 2;
                } else {
                    return 1;
                }
            }
        }
        else {
            final Network activeNetwork = connMgr.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities cap = connMgr.getNetworkCapabilities(activeNetwork);
                if (cap != null) {
                    if (cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return 3;
                    } else if (cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Reads the "args" query parameter of the launch intent's data URI, so a URI ending in
     * "?args=abc" gives "abc". onNewIntent does not call setIntent, so this keeps reading the
     * intent the activity was started with.
     */
    public String GetAppParam() {
        Intent intent = getIntent();
        if (intent == null)
            return "";
        Uri uri = intent.getData();
        if (uri == null)
            return "";
        return uri.getQueryParameter("args");
    }

    /**
     * A string value is preferred. If that yields null, an integer value of 0 or more is
     * converted, so a meta-data value of 12 gives "12". A negative or absent value gives "", as
     * does a missing package.
     */
    public String GetSIDFromMetaData() {
        String ret = null;
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            try {
                ret = metaData.getString("sid");
            } catch (ClassCastException e) {
            }
            if (ret == null) {
                int sid = metaData.getInt("sid", -1);
                if (sid >= 0)
                    ret = Integer.toString(sid);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ret = "";
        }
        if (ret == null)
            ret = "";
        return ret;
    }

    /**
     * Checks the integer first, the reverse of GetSIDFromMetaData. A negative or absent integer
     * falls back to the string value, and null becomes "".
     */
    public String GetAIDFromMetaData() {
        String ret = null;
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            int aid = metaData.getInt("aid", -1);
            if (aid < 0) {
                ret = metaData.getString("aid");
            } else {
                ret = Integer.toString(aid);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ret = "";
        }
        if (ret == null)
            ret = "";
        return ret;
    }

    public String GetDeviceName() {
        return Build.MODEL;
    }

    /**
     * Returns only string meta-data values. A missing key, a value of another type or a missing
     * package all give "".
     */
    public String GetValueFromMeatData(String key) {
        String ret = null;
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            try {
                ret = metaData.getString(key);
            } catch (ClassCastException e) {
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ret = "";
        }
        if (ret == null)
            ret = "";
        return ret;
    }


    /**
     * Any failure gives -1. getVerName gives "" instead.
     */
    public int getVerCode() {

        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
    public String getVerName() {

        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Posts the toast to the UI thread, so it can be called from any thread.
     */
    public void myToast(final String message) {
        sGameActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(),
                    message,
                    Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void PhoneCall(String phoneNum) {
        try {
            // ACTION_CALL starts the call directly instead of opening the dialer. When no activity
            // handles it, a short toast is shown.
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
            this.startActivity(callIntent);
        } catch (android.content.ActivityNotFoundException e) {
            myToast("您的设备暂时无法使用该功能");
            e.printStackTrace();
        }
    }

    /**
     * First tries ACTION_MAIN with the URI as data; any exception falls through to ACTION_VIEW.
     * The method returns false only when ACTION_VIEW also finds no handler.
     */
    public boolean runUri(String uri) {
        boolean succ = true;
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
            return succ;

        } catch (Exception e) {
            Log.i("runURI", "Use Main failed,try view.");
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (android.content.ActivityNotFoundException e) {
            succ = false;
            e.printStackTrace();
        }
        return succ;
    }

    /**
     * Reverses hideGLView: it clears the window background and makes the GL view opaque again. It
     * closes the "showGame" key with YYSDKCenter.levelSuc, which hideGLView opened with
     * levelStart.
     */
    public void onSplashEnd() {
        getWindow().setBackgroundDrawable(null);
        View glsurface = getGLSurfaceView();
        if (glsurface != null) {
            glsurface.setAlpha(1);
            YYSDKCenter.levelSuc("showGame");
            YYSDKCenter.onStsEvent("showGame", null);
        }
    }

    //隐藏GL显示
    public void hideGLView() {
        View glsurface = getGLSurfaceView();
        if (glsurface != null) {
            glsurface.setAlpha(0);
            YYSDKCenter.levelStart("showGame");
        }
    }

    public FrameLayout getFrameLayout() {
        return this.mFrameLayout;
    }

    /**
     * Runs cat on the wlan0 address file and returns the first line of output, trimmed. It returns
     * null when there is no output or an IOException occurs.
     */
    String getMac() {
        String macSerial = null;
        String str = "";
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
            process.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    /**
     * 更新屏幕的方向
     *
     * @param type 1 横向 2 纵向  3 自动
     */
    public void changedActivityOrientation(int type) {
        Log.e("GameActivity", "changedActivityOrientation:");
        int old = getRequestedOrientation();
        int newOrientation = -1000;
        switch (type) {
        case 1:
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            break;
        case 2:
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            break;
        case 3:
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            break;
        default:
            break;
        }
        // Type 3 requests SCREEN_ORIENTATION_UNSPECIFIED, the state in which
        // onConfigurationChanged reports rotations to the game.
        if (old == newOrientation)
            return;

        setRequestedOrientation(newOrientation);
    }

    public void copyToClipboard(final String str) {
        // Posted to the UI thread. The clip is plain text with a null label.
        runOnUiThread(new Runnable() {
            public void run() {
                final ClipboardManager clipboard = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, str));
            }
        });
    }

    /**
     * Copies in 2048-byte chunks. Errors are printed, not thrown, and the copy is deleted.
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            File newfile = new File(newPath);
            // The target file is created before the source is checked, so a missing source leaves
            // an empty file at newPath.
            if (!newfile.exists()) {
                newfile.createNewFile();
            }
            if (oldfile.exists()) { //文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[2048];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            new File(newPath).delete();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // SCREEN_ORIENTATION_UNSPECIFIED is the state set by type 3. Only then is the game told the
        // new orientation, using the same codes as ChangeOrt: 1 for landscape, 2 for portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            onGPEvent("onOrientationAutoChanged", String.valueOf(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 2));
        }
    }

    private static native void nativeOnGPEvent(String name, String data);
    private static native void nativeOnVideoFrameEvent(String name, String userId, int width, int height, int rotation, java.nio.ByteBuffer buffer);
    /**
     * Static entry point. With no activity the event is only logged.
     */
    public static void onGPEvent(String name, String data) {
        if (sGameActivity != null) {
            sGameActivity.callOnGPEvent(name, data);
        } else {
            Log.e(TAG, "onGPEvent: sGameActivity is nulll");
        }
    }
    public static void onVideoFrameEvent(String name, String userId, int width, int height, int rotation, java.nio.ByteBuffer buffer) {
        if (sGameActivity != null) {
            sGameActivity.callOnVideoFrameEvent(name, userId, width, height, rotation, buffer);
        } else {
            Log.e(TAG, "onVideoFrameEvent: sGameActivity is nulll");
        }
    }
    /**
     * runOnGLThread queues the native call onto the renderer thread, so nativeOnGPEvent never runs
     * on the caller's thread. Before the GL view exists, the event is dropped rather than queued.
     */
    private void callOnGPEvent(final String name, final String data) {
        if (this.getGLSurfaceView() != null) {
            this.runOnGLThread(new Runnable() {
                public void run() {
                    nativeOnGPEvent(name, data);
                }
            });
        } else {
            Log.e(TAG, "callOnGPEvent:" + name + ",glview not ready!");
        }
    }
    /**
     * The same ByteBuffer reference is passed later, on the GL thread. Its contents are therefore
     * read when the task runs, not at the time of this call.
     */
    private void callOnVideoFrameEvent(final String name, final String userId, final int width, final int height, final int rotation, final java.nio.ByteBuffer buffer) {
        if (this.getGLSurfaceView() != null) {
            this.runOnGLThread(new Runnable() {
                public void run() {
                    nativeOnVideoFrameEvent(name, userId, width, height, rotation, buffer);
                }
            });
        } else {
            Log.e(TAG, "callOnVideoFrameEvent:" + name + ",glview not ready!");
        }
    }
    /**
     * System.exit(0) ends the process right after the finish requests, so later lifecycle
     * callbacks such as onDestroy may not run.
     */
    public static void closeApp() {
        sGameActivity.finish();
        sGameActivity.finishAffinity();
        System.exit(0);
    }

    /**
     * On API 26 and above without install permission, the path is stored and either a dialog or
     * the settings screen is shown, and then the method returns. For example, InstallAPK opens
     * settings, the user comes back, and onResume retries with the dialog; this repeats until
     * installs are allowed and installApk runs. Below API 26 it installs at once.
     */
    public void installApkWithPermissionCheck(String fileName, boolean submitUIOp) {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) { //判断获取“未安装权限”
                _lastApkFile = fileName;
                if (submitUIOp) {
                    new AlertDialog.Builder(GameActivity.this).setTitle("提示").setMessage("安装新版本的游戏，需要您允许安装来源。").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            GameActivity.sGameActivity.callAppSetting();
                        }
                    }).show();
                } else {
                    callAppSetting();
                }
                return;
            }
        }
        installApk(fileName);
    }

    protected void callAppSetting() {
        // Opens the unknown-sources settings screen for this package only. The result is not read
        // here; onResume performs the retry.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns silently when the file does not exist. From API 24 a FileProvider content URI is
     * used, with the authority packageName + ".fileprovider" and a read grant, and the authority
     * must match the provider declared for the app. Older versions use a file URI.
     */
    protected void installApk(String fileName){
        File file =  new File(fileName);
        if(!file.exists()){
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(GameActivity.this, GameActivity.this.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            contentUri = Uri.fromFile(file);
        }
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }


    /**
     * Accepts a short name or a full Android name. Below API 23 it returns 1 without checking, the
     * same code translatePermissionResult gives for a plain denial.
     */
    protected int _checkPermission(String permissionName)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String androidPermission = translatePermission(permissionName, true);
            int res = checkSelfPermission(androidPermission);
            return translatePermissionResult(androidPermission, permissionName, res);
        }
        else {
            return 1;
        }
    }

    /**
     * From API 23 the time is recorded, the request runs asynchronously and 0 is returned. Below
     * that, an all-granted result is delivered synchronously on the caller's thread, with no time
     * recorded, so costTime is 0, and 1 is returned.
     */
    protected int _reqPermission(String[] permissionName, int checkCode)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            permissionRequestTimeMap.put(checkCode, System.currentTimeMillis());
            requestPermissions(permissionName, checkCode);
            return 0;
        }
        else
        {
            int[] grantResults = new int[permissionName.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(checkCode, permissionName, grantResults);
            return 1;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The entry is removed so that a reused request code starts fresh. A missing entry, such
        // as after the pre-API-23 path, leaves costTime at 0.
        Long reqTime = this.permissionRequestTimeMap.get(requestCode);
        this.permissionRequestTimeMap.remove(requestCode);
        long costTime = 0;
        if (reqTime != null) {
            costTime = System.currentTimeMillis() - reqTime;
        }
        // 请求码>=20000000的结果回传给游戏，其余交给SDK
        if (requestCode >= 20000000) {
            try {
                JSONObject resultObj = new JSONObject();
                resultObj.put("reqCode", requestCode);
                resultObj.put("costTime", costTime);
                JSONArray stateArr = new JSONArray();

                // Each permission is mapped back to its short name. An example result is
                // {"reqCode":20000001,"costTime":850,"states":[{"permission":"camera","state":2}]}.
                for (int idx = 0; idx < permissions.length; idx++) {
                    JSONObject item = new JSONObject();
                    String shortPermission = translatePermission(permissions[idx], false);
                    item.put("permission", shortPermission);
                    item.put("state", translatePermissionResult(permissions[idx], shortPermission, grantResults[idx]));
                    stateArr.put(item);
                }
                resultObj.put("states", stateArr);
                onGPEvent("onReqPermissionsResult", resultObj.toString());
            } catch (JSONException jsonExpt) {
                jsonExpt.printStackTrace();
            }
        } else {
            YYSDKCenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glsurface = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glsurface.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glsurface;
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
        YYSDKCenter.onGameActivityPauseOrResume(true);
        // This is where the install flow resumes after the user returns from the unknown-sources
        // settings screen.
        if (_lastApkFile != null && !_lastApkFile.isEmpty())
            retryInstallApk();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YYSDKCenter.onGameActivityPauseOrResume(false);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        YYSDKCenter.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YYSDKCenter.onNewIntent(intent);
    }

    public void shakePhone(long milliseconds){
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * Must be set before the first _GetMachineCode call for the reader to take priority.
     */
    public void setMachineCodeReader(IMachineCodeReader machineCodeReader)
    {
        mMachineCodeReader = machineCodeReader;
    }

    /**
     * Returns the external storage root + "/" + SDCARD_FOLDER_NAME, creating the directory if
     * missing, for example "/storage/emulated/0/downloads.example" with no trailing slash. It
     * returns "" when storage is not mounted or any exception occurs.
     */
    public String _getDownLoadSavePath() {
        String sSavePath = "";
        try {
            String sStatus = Environment.getExternalStorageState();
            if (sStatus.equals(Environment.MEDIA_MOUNTED)) {
                sSavePath = Environment.getExternalStorageDirectory() + "/";
                // 判断是否存在游戏的SDCard目录，不存在则创建
                sSavePath += SDCARD_FOLDER_NAME;
                File file = new File(sSavePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        } catch (Exception ex) {
            sSavePath = "";
        }
        return sSavePath;
    }

    public String _getPackageName()
    {
        try {
            return getPackageName();
        }catch(Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Tries the reader, then YYSDKCenter, then a random UUID stored under "device_fallback_id", so
     * later calls return the same id. Before onCreate sets prefs, nothing is stored and each call
     * makes a new UUID.
     */
    public String _GetMachineCode()
    {
        if(mMachineCodeReader != null ){
            String readerId = mMachineCodeReader.getMachineCode();
            if (readerId.length() > 0) {
                return readerId;
            }
        }
        String mid = YYSDKCenter.getMachineCode();
        if (mid.length() > 0) {
            return mid;
        }
        String id = getKeyString("device_fallback_id");
        if (id == null || id.length() == 0) {
            id = UUID.randomUUID().toString();
            setKeyString("device_fallback_id", id);
        }
        return id;

    }


    private static final String SDCARD_FOLDER_NAME = "downloads.example";
    private static final int NATIVEVERSION = 4;

    /**
     * Copies the image into DCIM, into a Screenshots subfolder for one brand, and inserts it into
     * MediaStore with title and description. A media scan broadcast is then
     * sent for the copy.
     */
    public void _putImageToPhoto(String strPath, String title, String description) {
        File file = new File(strPath);
        if(!file.exists())
            return;
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String parentPath = mediaStorageDir.getAbsolutePath();
        String targetPath = parentPath;
        if (Build.BRAND.equals("Xiaomi"))
        {
            targetPath += File.separator + "Screenshots";
        }
        targetPath = targetPath + File.separator + file.getName();
        copyFile(strPath,targetPath);

        File targetFile = new File(targetPath);
        // copyFile never throws and deletes the target on error, so checking that the target
        // exists is the only sign of success.
        if(!targetFile.exists()) {
            Log.e("xx", "_putImageToPhoto: copy failed!");
            return;
        }
        try {
            android.provider.MediaStore.Images.Media.insertImage(this.getContentResolver(), targetPath, title, description);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(targetFile)));
    }

    /**
     * Static entry point that forwards to the instance method.
     */
    static public void PutImageToPhoto(String strPath, String title, String description)
    {
        sGameActivity._putImageToPhoto(strPath, title, description);
    }

    public static void openPhoto(final int width, final int height) {
        ImagePicker.getInstance().openPhoto(width, height);
    }

    /**
     * Produces JSON such as {"sysSdkInt":30,"brand":"..."}. It returns "" if building the JSON
     * fails.
     */
    public static String readSysInfo() {
        String ret = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sysSdkInt", Build.VERSION.SDK_INT);
            jsonObject.put("brand", Build.BRAND);
            ret = jsonObject.toString();
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }

}
