/*
 * Loads the ad properties asset on each init call and answers lookups, returning "" for keys the
 * file lacks.
 */
package com.braletor.ads.config;

import android.content.Context;
import android.util.Log;

import com.braletor.ads.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The ad keys of assets/AdSdkConfig.properties; a missing key reads as "".
 */
public class AdSdkConfig {
    /**
     * Empty until init runs, so a get before init returns "" for every key.
     */
    private static Properties sProperties = new Properties();

    public static void init(Context context) {
        Properties properties = new Properties();
        // Read as UTF-8 rather than Properties' Latin-1 default for byte streams.
        try (InputStream in = context.getAssets().open("AdSdkConfig.properties")) {
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            Log.e(Constant.TAG, "AdSdkConfig--init: " + e);
        }
        // Replaced even after a read failure, which leaves an empty or partly loaded set.
        sProperties = properties;
    }

    public static String get(String key) {
        return sProperties.getProperty(key, "");
    }
}
