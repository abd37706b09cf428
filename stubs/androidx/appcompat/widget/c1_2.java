/*
 * Stand-in for appcompat's drawable manager. c1_2, h() and j() are names from a shrunk build, which
 * the served appcompat does not have. One instance, whose j(Context, id) loads the drawable through
 * the context.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class c1_2 {
    private static c1_2 sInstance;

    public static synchronized c1_2 h() {
        if (sInstance == null) {
            sInstance = new c1_2();
        }
        return sInstance;
    }

    public Drawable j(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
