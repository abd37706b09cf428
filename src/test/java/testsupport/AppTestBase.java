package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvaza.GameActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.LocalWXAPI;
import com.tencent.trtc.TRTCCloud;
import com.yy.sdk.ImagePicker;
import com.yy.sdk.YYSDKCenter;
import com.yy.sdk.txbugly.BuglySDK;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.meiqia.MeiQiaSdk;
import app.report.ReportClientImpl;
import app.trtc.TrtcCommonSdk;
import module.ModuleInstaller;
import openid.OpenIdState;
import sdk.BuglyModuleInstaller;

/**
 * Robolectric keeps the app's static state from one test to the next; this clears it after each
 * test, so that the next test's GameApplication registers fresh SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Robolectric's setup() takes the activity through create, start, resume and its other
     * start-up steps, so the activity that comes back is already running.
     */
    protected static GameActivity startGame() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * The TRTCCloud stub posts its room answers to the main looper, so a test has to call this
     * before its listeners see onEnterRoom or onExitRoom.
     */
    protected static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The data of each event of that name that reached the game, in order. */
    protected static List<String> events(String name) {
        // Each recorded entry is a {name, data} pair, kept in the order it was sent. When no entry
        // matches, the result is an empty list, never null.
        List<String> found = new ArrayList<>();
        for (String[] e : ShadowGameActivity.events) {
            if (e[0].equals(name)) {
                found.add(e[1]);
            }
        }
        return found;
    }

    protected static String lastEvent(String name) {
        List<String> found = events(name);
        // For example, if the recorded events are a:"1", b:"2" and a:"3", then lastEvent("a")
        // gives "3". It gives null when no event has that name.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /**
     * getDeclaredField finds only fields that cls declares itself, so an inherited field throws
     * NoSuchFieldException. Passing null as the target works only for static fields; an instance
     * field throws NullPointerException.
     */
    protected static void setStatic(Class<?> cls, String field, Object value) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * The final lists are emptied in place, because they can't be reassigned. The other fields go
     * back to zero, false, null or a fixed string.
     */
    @After
    public void resetStatics() throws Exception {
        YYSDKCenter.sCommonSDKs.clear();
        YYSDKCenter.mWaitGPList.clear();
        setStatic(YYSDKCenter.class, "mFirstRunState", 0);
        setStatic(YYSDKCenter.class, "mIsVersionCheckComplete", false);
        setStatic(YYSDKCenter.class, "mIsGamePublicReady", false);
        setStatic(YYSDKCenter.class, "mOaid", "");
        setStatic(YYSDKCenter.class, "mUserID", 0);
        GameActivity.sGameActivity = null;
        setStatic(GameActivity.class, "prefs", null);
        setStatic(BuglySDK.class, "sInst", null);
        BuglyModuleInstaller.instance = null;
        setStatic(ModuleInstaller.class, "sInst", null);
        TrtcCommonSdk.instance = null;
        setStatic(TrtcCommonSdk.class, "appId", "0000000000");
        setStatic(MeiQiaSdk.class, "sInst", null);
        setStatic(ImagePicker.class, "sInstance", null);
        ReportClientImpl.instance = null;
        ReportClientImpl.lastResult = null;
        OpenIdState.initialized = false;
        OpenIdState.supported = false;
        // Marks the old stub as destroyed and drops it, so the next sharedInstance call builds a
        // new one with no listeners and default state.
        TRTCCloud.destroySharedInstance();
        CrashReport.appId = null;
        CrashReport.deviceId = null;
        CrashReport.userId = null;
        CrashReport.initCount = 0;
        CrashReport.postedExceptions.clear();
        LocalWXAPI.last = null;
        ShadowGameActivity.events.clear();
        ShadowGameActivity.frames.clear();
    }
}
