/*
 * Both methods go through the context's default SharedPreferences, so getInt returns what putInt
 * last stored under the key, or the default value before that; apply updates memory at once and
 * writes to disk in the background.
 */
package com.tellevo.photolabapp.Views;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes ints in the app's default SharedPreferences.
 */
public class PrefsHelper {

    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
