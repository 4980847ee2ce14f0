/*
 * Returns the app's label from the package manager as a string.
 */
package com.braletor.lib_billing.common.util;

import android.content.Context;

public class PhoneInfo {
    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
