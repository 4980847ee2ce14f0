/*
 * Reports whether the activity's current configuration is landscape; portrait and undefined both
 * count as not landscape.
 */
package com.braletor.lib_billing.common.util;

import android.app.Activity;
import android.content.res.Configuration;

public class ScreenUtils {
    public static boolean isScreenLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
