/*
 * Thin wrappers over android.util.Log; exceptions are logged with their full stack trace under the
 * tag "LogUtil".
 */
package util;

import android.util.Log;

public abstract class LogUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logException(Throwable th) {
        Log.e("LogUtil", Log.getStackTraceString(th));
    }
}
