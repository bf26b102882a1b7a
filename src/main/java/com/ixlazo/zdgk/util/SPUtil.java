/*
 * Every call opens the private "zdgk" preferences file through the application context. Missing
 * keys read as null or false. Writes use apply, so they are visible at once and reach disk in the
 * background.
 */
package com.ixlazo.zdgk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlazo.zdgk.ZDGKApplication;

/**
 * The app's own preferences.
 */
public class SPUtil {

    private static SharedPreferences sp() {
        return ZDGKApplication.getContext().getSharedPreferences("zdgk", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
