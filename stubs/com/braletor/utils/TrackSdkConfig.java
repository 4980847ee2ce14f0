// Stand-in for the maker's engine SDK (com.braletor.utils): the keys of assets/TrackSdkConfig.properties.
// The ids that the loader sets in the user center are read back under the same keys.
package com.braletor.utils;

import android.content.Context;
import android.util.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class TrackSdkConfig {
    private static final TrackSdkConfig INSTANCE = new TrackSdkConfig();
    private Properties properties = new Properties();

    public static TrackSdkConfig getInstance() {
        return INSTANCE;
    }

    /** Reads a .properties file from the assets as UTF-8; a missing file gives no keys. */
    public static Properties load(Context context, String file) {
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(context.getAssets().open(file), "UTF-8")) {
            properties.load(reader);
        } catch (Exception e) {
            Log.e("LogUtils", "config " + file + " not read: " + e);
        }
        return properties;
    }

    public void init(Context context) {
        properties = load(context, "TrackSdkConfig.properties");
    }

    public String get(String key) {
        return properties.getProperty(key);
    }

    public void setDistributorId(int distributorId) {
        properties.setProperty("distributor_id", String.valueOf(distributorId));
    }

    public void setChannelId(int channelId) {
        properties.setProperty("channel_id", String.valueOf(channelId));
    }
}
