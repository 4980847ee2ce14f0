// Stand-in for the maker's engine SDK (com.braletor.utils): hands the ad config to the ads module's loader.
package com.braletor.utils;

import android.content.Context;

public class AdSdkConfig {
    private static final AdSdkConfig INSTANCE = new AdSdkConfig();

    public static AdSdkConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        com.braletor.ads.config.AdSdkConfig.init(context);
    }
}
