/*
 * setParam and getParam share the FILE_NAME preferences file, and values go in and come out as
 * String whatever type was passed.
 */
package com.belsaren.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept as strings in the private "share_data" preferences (the callers store JSON text).
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Stores toString(), so setParam(ctx, "n", 5) saves "5" and getParam returns the String
        // "5", not an Integer; a null value removes the key.
        editor.putString(key, value == null ? null : value.toString());
        editor.commit();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
