package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public abstract class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Base64 of the UTF-8 bytes, on one line.
     */
    public static String encodeLog(String log) {
        return Base64.encodeToString(log.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
