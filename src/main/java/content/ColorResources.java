package content;

import android.content.Context;
import android.content.res.ColorStateList;

public abstract class ColorResources {
    @SuppressWarnings("deprecation")
    public static ColorStateList getColorStateList(Context context, int resId) {
        return context.getResources().getColorStateList(resId);
    }
}
