// Stand-in for the maker's engine SDK (engine_common): logging under the tag LogConfig sets.
package com.braletor.engine_common.utils;

import android.util.Log;

public class LogUtils {
    static String tag = "LogUtils";

    public static void d(String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(tag, msg);
    }
}
