/*
 * Reads the billing properties asset into a process-wide singleton, loading it only on the first
 * init call. The app and platform ids come from TrackSdkConfig instead of that file.
 */
package com.braletor.lib_billing.common.config;

import android.content.Context;
import android.util.Log;

import com.braletor.utils.TrackSdkConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The channel's billing keys of assets/PlatformConfig.properties; the app and platform ids are the
 * app's own, from TrackSdkConfig.
 */
public class PlatformConfig {
    private static final PlatformConfig INSTANCE = new PlatformConfig();
    private Properties properties;

    public static PlatformConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Later calls keep the first result, even after a failed read; BillStartUp calls init from
        // both the application and the activity.
        if (properties != null) {
            return;
        }
        properties = new Properties();
        try (InputStream in = context.getAssets().open("PlatformConfig.properties")) {
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            // A missing or unreadable file leaves an empty set, so every get then returns null.
            Log.e("LogUtils", "PlatformConfig--init: " + e);
        }
    }

    public String get(String key) {
        // Null before init and for absent keys, unlike AdSdkConfig, which answers "".
        return properties == null ? null : properties.getProperty(key);
    }

    public String getAppId() {
        return TrackSdkConfig.getInstance().get("app_id");
    }

    public String getPlatformId() {
        return TrackSdkConfig.getInstance().get("platform_id");
    }
}
