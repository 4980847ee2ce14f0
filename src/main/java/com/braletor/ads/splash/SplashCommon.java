package com.braletor.ads.splash;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.braletor.ads.Constant;

/**
 * The splash screen: fetches the splash ad when the isOpenSplash preference is on (the default),
 * else goes straight on with next().
 */
public class SplashCommon extends Activity {
    protected boolean mCanJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(Constant.IS_OPEN_SPLASH, true)) {
            fetchSplashAd();
        } else {
            mCanJump = true;
            next();
        }
    }

    public void fetchSplashAd() {
        Log.i(Constant.TAG, "SplashCommon--fetchSplashAd");
    }

    public void next() {
        Log.i(Constant.TAG, "SplashCommon--next");
    }
}
