/*
 * Resolves color state lists and drawables for a Context. On API 23 and later color state lists
 * come straight from the Context. Below that, getColorStateList checks a per-Context cache, then
 * inflates the resource XML itself with the Context theme, and hands off to ContextCompat only for
 * a plain color or a failed parse. Cache entries remember the Configuration they were inflated
 * under and are dropped once it no longer matches. Drawables go to the AppCompat resource manager.
 */
package app.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

public abstract class TintResources {

    /**
     * One reusable TypedValue per thread, so isColorType can look up resource values without
     * allocating on each call.
     */
    private static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();
    /**
     * Weak keys let a Context's cached lists go once nothing else holds that Context; each
     * SparseArray maps a resource id to its inflated list.
     */
    private static final WeakHashMap<Context, SparseArray<ConfigColorStateList>> resourceCaches = new WeakHashMap<>(0);
    /**
     * Guards every read and write of resourceCaches, since neither WeakHashMap nor SparseArray is
     * thread-safe.
     */
    private static final Object cacheLock = new Object();

    public static ColorStateList getColorStateList(Context context, int resId) {
        if(Build.VERSION.SDK_INT >= 23){
            return context.getColorStateList(resId);
        }
        // Order is cache, then own inflation, then framework; a null from inflateColorStateList
        // means a plain color or a failed parse, and neither case is cached.
        ColorStateList cached = getCachedColorStateList(context, resId);
        if (cached != null) {
            return cached;
        }

        ColorStateList colorStateList = inflateColorStateList(context, resId);
        if (colorStateList != null) {
            addToCache(context, resId, colorStateList);
            return colorStateList;
        }

        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

    private static void addToCache(Context context, int resId, ColorStateList value) {
        synchronized (cacheLock) {
            SparseArray<ConfigColorStateList> cacheEntry = resourceCaches.get(context);
            if (cacheEntry == null) {
                cacheEntry = new SparseArray<>();
                resourceCaches.put(context, cacheEntry);
            }
            // Keeps the Configuration current at inflation time so a later lookup can tell whether
            // the list is stale.
            cacheEntry.append(resId, new ConfigColorStateList(value, context.getResources().getConfiguration()));
        }
    }

    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (cacheLock) {
            SparseArray<ConfigColorStateList> cacheEntry = resourceCaches.get(context);
            if (cacheEntry != null && cacheEntry.size() > 0) {
                ConfigColorStateList configCsl = cacheEntry.get(resId);
                if (configCsl != null) {
                    // A different Configuration, such as after a night-mode or locale change, can
                    // resolve the same XML to other colors, so an entry counts only while the two
                    // are equal.
                    if (configCsl.configuration.equals(context.getResources().getConfiguration())) {
                        return configCsl.colorStateList;
                    } else {
                        // If the configuration doesn't match, lets remove the entry
                        // and fall through to re-inflate it
                        cacheEntry.remove(resId);
                    }
                }
            }
        }
        return null;
    }

    private static TypedValue getTypedValue() {
        TypedValue tv = typedValueHolder.get();
        if (tv == null) {
            tv = new TypedValue();
            typedValueHolder.set(tv);
        }
        return tv;
    }

    private static ColorStateList inflateColorStateList(Context context, int resId) {
        // A resource that resolves to a single color int has no XML to parse, so it is left to
        // ContextCompat in the caller.
        if (isColorType(context, resId)) {
            return null;
        }

        final Resources r = context.getResources();
        final XmlResourceParser rp = r.getXml(resId);
        try {
            return ColorStateListInflaterCompat.createFromXml(r, rp, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        } finally {
            rp.close();
        }
    }

    private static boolean isColorType(Context context, int resId) {
        final Resources r = context.getResources();
        final TypedValue value = getTypedValue();
        // Passing true resolves references, so an alias pointing at a color still reports a color
        // type.
        r.getValue(resId, value, true);

        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    private static class ConfigColorStateList {

        final ColorStateList colorStateList;
        final Configuration configuration;

        ConfigColorStateList(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
