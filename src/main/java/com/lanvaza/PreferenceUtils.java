/*
 * Stores and reads single values in the private shared preferences file "my_sp". The typed
 * accessor is chosen from the runtime type of the value or default passed. Boolean, Float, Integer
 * and Long map to their own accessors, and anything else is cast to String, so other types throw
 * ClassCastException. Writes use commit, which blocks until the write finishes.
 */
package com.lanvaza;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferenceUtils {

    public static void putPreference(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences("my_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof Boolean) {
            editor.putBoolean(key, (boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (float) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (int) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (long) object);
        } else {
            // A null object lands here, and SharedPreferences treats putting a null string as
            // removing the key.
            editor.putString(key, (String) object);
        }
        editor.commit();
    }

    /**
     * The default's type, not the stored value's type, picks the getter, and a null default goes
     * to getString.
     */
    public static Object getPreference(Context context, String key, Object defaultVal) {
        SharedPreferences sp = context.getSharedPreferences("my_sp", Context.MODE_PRIVATE);
        if (defaultVal instanceof Boolean) {
            return sp.getBoolean(key, (boolean) defaultVal);
        } else if (defaultVal instanceof Float) {
            return sp.getFloat(key, (float) defaultVal);
        } else if (defaultVal instanceof Integer) {
            return sp.getInt(key, (int) defaultVal);
        } else if (defaultVal instanceof Long) {
            return sp.getLong(key, (long) defaultVal);
        } else {
            return sp.getString(key, (String) defaultVal);
        }
    }
}
