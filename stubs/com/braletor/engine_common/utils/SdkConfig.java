// Stand-in for the maker's engine SDK (engine_common): the keys of assets/SdkConfig.properties.
package com.braletor.engine_common.utils;

import android.content.Context;

import com.braletor.utils.TrackSdkConfig;

import java.util.Properties;

public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();
    private static Properties properties = new Properties();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        properties = TrackSdkConfig.load(context, "SdkConfig.properties");
    }

    public String getKey(String key) {
        return properties.getProperty(key);
    }
}
