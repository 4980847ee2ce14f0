/*
 * Shows the UC channel splash ad and then opens the main activity. fetchSplashAd initializes the
 * NGA SDK with the configured app id. On success it loads a welcome ad into the splash container,
 * with this activity as the listener. The close, error and init-failure callbacks all lead to
 * next, which launches MainActivity only once mCanJump is set. The canCloseAd flag, true between
 * onResume and onPause, decides whether a failure may leave at once or must wait for the next
 * resume.
 */
package com.braletor.channel.ad.splash;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;

import com.braletor.ads.R;
import com.braletor.ads.config.AdSdkConfig;
import com.braletor.ads.splash.SplashCommon;
import com.braletor.ads.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class UcSplashActivity extends SplashCommon implements NGAWelcomeListener {

    /**
     * True while the activity is in the foreground, or after an ad error or init failure has asked
     * to leave while paused; in that case onResume sees it and calls next.
     */
    private boolean canCloseAd = false;
    private NGAWelcomeProperties properties;
    private ViewGroup mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AdSdkConfig.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The container must be found here, since the success callback in fetchSplashAd hands this
        // field to NGAWelcomeProperties as the ad's parent view.
        mContainer = findViewById(R.id.layout_splash_container);
    }

    @Override
    public void fetchSplashAd() {
        super.fetchSplashAd();
        NGASDK service = NGASDKFactory.getNGASDK();
        Map<String, Object> params = new HashMap<String, Object>();
        // Init and the welcome properties both read the app id from AdSdkConfig, which onCreate
        // loaded; the splash slot comes from platform_ad_splash_id.
        params.put("appId", AdSdkConfig.get("platform_ad_app_id"));
        service.init(this, params, new NGASDK.InitCallback() {
            @Override
            public void success() {
                // SDK初始化完成，加载开屏广告
                properties = new NGAWelcomeProperties(UcSplashActivity.this,
                        AdSdkConfig.get("platform_ad_app_id"), AdSdkConfig.get("platform_ad_splash_id"), mContainer);
                properties.setListener(UcSplashActivity.this);
                NGASDKFactory.getNGASDK().loadAd(properties);
            }
            @Override
            public void fail(Throwable throwable) {
                // SDK初始化失败
                Log.i("LogUtils", "UcSplashActivity--init--fail: "+throwable.getMessage());
                // Setting canCloseAd here means that, if this runs before the first resume,
                // onResume will also call next; once resumed, no resume follows, so next leaves now.
                if (canCloseAd) {
                    mCanJump = true;
                }
                canCloseAd = true;
                next();
            }
        });
    }

    @Override
    public void onTimeTickAd(long l) {
        Log.i("LogUtils", "UcSplashActivity--onTimeTickAd: "+l);
    }
    @Override
    public void onShowAd() {
        Log.i("LogUtils", "UcSplashActivity--onShowAd ");
        // Records the outcome under o7_ads_splash_event; onErrorAd writes splash-shown-failed to
        // the same key.
        SharedPreferencesUtils.putSpString(this,"o7_ads_splash_event","splash-shown");
    }

    @Override
    public void onClickAd() {
        Log.i("LogUtils", "UcSplashActivity--onClickAd ");
    }

    @Override
    public void onCloseAd() {
        Log.i("LogUtils", "UcSplashActivity--onCloseAd ");
        // Closing the ad forces mCanJump, so the next call below leaves straight away, without the
        // two-call handshake used on errors.
        mCanJump = true;
        next();
    }

    @Override
    public void onErrorAd(int code, String msg) {
        Log.i("LogUtils", "UcSplashActivity--onErrorAd-"+"code: "+code +" --msg:"+msg);
        // 错误回调
        if (canCloseAd) {
            mCanJump = true;
        }
        canCloseAd = true;
        SharedPreferencesUtils.putSpString(this, "o7_ads_splash_event", "splash-shown-failed");
        next();
    }

    @Override
    public void onRequestAd() {
        Log.i("LogUtils", "UcSplashActivity--onRequestAd ");
    }

    @Override
    public <T extends NGAdController> void onReadyAd(T t) {
        Log.i("LogUtils", "UcSplashActivity--onReadyAd ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a normal resume canCloseAd is false here, because onPause cleared it or it was never
        // set, so nothing happens. It is true only if an error or init failure arrived in the
        // meantime, and this call completes that pending exit.
        if (canCloseAd) {
            next();
        }
        canCloseAd = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing this makes a later error defer the jump until the activity is visible again.
        canCloseAd = false;
    }

    @Override
    public void next() {
        super.next();
        Log.i("LogUtils", "UcSplashActivity--next "+mCanJump);
        // Two-step gate: a call with mCanJump false only sets it. It takes a second call, or an
        // earlier forcing of mCanJump (onCloseAd, or an error while resumed), to start
        // MainActivity.
        if (mCanJump) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this.getPackageName(), "com.braletor.activity.MainActivity"));
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            this.finish();
        } else {
            mCanJump = true;
        }
    }

}
