// Stand-in for the privacy agreement SDK: its flags kept in SharedPreferences.
package com.jinke.demand.agreement.util;

import android.content.Context;

public class SharedPreferencesUtils {
    private static final String FILE = "jk_privacy_agreement";

    public static boolean getSpBoolean(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putSpBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
