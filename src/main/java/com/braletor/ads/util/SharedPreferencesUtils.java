package com.braletor.ads.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Writes to the app's default preferences, the file the app's SpUtils reads.
 */
public class SharedPreferencesUtils {
    public static void putSpString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
