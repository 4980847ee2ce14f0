// Stand-in for the maker's engine SDK (com.braletor.utils): permission state from Android; a denied
// permission is recorded until a grant clears it.
package com.braletor.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class CheckPermissionUtils {
    public static Set<String> denyPermissions = new LinkedHashSet<>();

    public static boolean checkPermssionGranted(Activity activity, String permission) {
        boolean granted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            denyPermissions.remove(permission);
        } else {
            denyPermissions.add(permission);
        }
        return granted;
    }
}
