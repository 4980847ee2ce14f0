// Stand-in for the maker's engine SDK (engine_common): sets the log tag to the app's package.
package com.braletor.engine_common.utils;

import android.content.Context;

public class LogConfig {
    public static void init(Context context) {
        LogUtils.tag = "LogUtils_" + context.getPackageName();
    }
}
