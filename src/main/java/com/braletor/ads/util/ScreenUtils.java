/*
 * Reads the orientation and the screen width from an activity's current resources.
 */
package com.braletor.ads.util;

import android.app.Activity;
import android.content.res.Configuration;

public class ScreenUtils {
    public static boolean isScreenLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getPixelsWidth(Activity activity) {
        // Pixel width of the current display metrics, which follows the current orientation.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
