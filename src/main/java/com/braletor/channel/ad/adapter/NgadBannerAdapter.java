/*
 * Connects the NGA banner SDK to the BannerAdapter base class. setUp records the activity,
 * computes a width and starts SDK initialisation through UcInit. realFetch builds a fresh
 * FrameLayout, hands it to the SDK with this object as listener and starts a load; onReadyAd then
 * stores the controller and reports load success. The realShow variants and getView only proceed
 * while that controller is non-null, and onCloseAd or recycle clear it, so after a close a new
 * fetch is needed before the next show. One resultMap carries the position id and any error
 * details into every callback reported to the base class.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAdController;

import com.braletor.ads.Constant;
import com.braletor.ads.JinkeAdType;
import com.braletor.ads.adapter.BannerAdapter;
import com.braletor.ads.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class NgadBannerAdapter extends BannerAdapter implements NGABannerListener {

    private final String TAG = "LogUtils_" + NgadBannerAdapter.class.getName();
    private Activity mActivity;
    /**
     * Set only by onReadyAd and cleared by onCloseAd and recycle; while it is non-null, realShow
     * and getView can proceed.
     */
    private NGABannerController mController;
    private NGABannerProperties mProperties;

    private int mAdWidth = 0;
    private FrameLayout frameLayout;
    /**
     * Shared payload for every base-class callback; it holds adPositionId and, after an SDK error,
     * ad_errcode and ad_errmsg.
     */
    private Map<Object, Object> resultMap;

    public NgadBannerAdapter(Context context, String channelName, JinkeAdType jinkeAdType) {
        super(context, channelName, jinkeAdType);
    }

    @Override
    public void setUp(Activity activity) {
        this.mActivity = activity;
        // In landscape the banner gets half the screen width, for example 960 of 1920 pixels; in
        // portrait it gets the full width, for example 1080.
        mAdWidth = ScreenUtils.isScreenLandscape(mActivity)
                ? ScreenUtils.getPixelsWidth(mActivity) / 2
                : ScreenUtils.getPixelsWidth(mActivity);
        // UcInit returns early while an init is in flight or after one has succeeded, so every
        // adapter can call this from setUp.
        UcInit.init(mActivity, Constant.CHANNEL_AD_APP_ID);
        Log.i(TAG, "setUp--mAdWidth:" + mAdWidth);

    }

    @Override
    public void realFetch(String channelAdId) {
        Log.d(TAG, "Start fetch Mob Banner");
        // A new map for each fetch, so error entries from an earlier load do not reach this load's
        // callbacks.
        resultMap = new HashMap<>();
        resultMap.put("adPositionId", channelAdId);
        // A fresh container for each fetch; the SDK renders the banner into it, and getView later
        // returns this same instance.
        frameLayout = new FrameLayout(mActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(params);
        frameLayout.removeAllViews();
        // The SDK request uses the configured banner id; channelAdId is only recorded in
        // resultMap.
        mProperties = new NGABannerProperties(mActivity, Constant.CHANNEL_AD_APP_ID, Constant.CHANNEL_AD_BANNER_ID, frameLayout);
        mProperties.setListener(this);
        // The result arrives asynchronously through onRequestAd, onReadyAd or onErrorAd on this
        // listener.
        NGASDKFactory.getNGASDK().loadAd(mProperties);
    }

    @Override
    public void realFetch(String channelAdId, int width, int height) {

        Log.d(TAG, "Start realFetch  Banner ："+channelAdId);
        // Unlike the one-argument fetch, this reuses the existing map and clears it, which drops
        // earlier error entries.
        if (resultMap == null) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", channelAdId);
        frameLayout = new FrameLayout(mActivity);
        // width and height go straight to LayoutParams, so WRAP_CONTENT or MATCH_PARENT are
        // accepted too.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        frameLayout.setLayoutParams(params);
        frameLayout.removeAllViews();
        mProperties = new NGABannerProperties(mActivity, Constant.CHANNEL_AD_APP_ID, Constant.CHANNEL_AD_BANNER_ID, frameLayout);
        mProperties.setListener(this);
        NGASDKFactory.getNGASDK().loadAd(mProperties);
    }
    @Override
    public void realShow(String channelAdId) {
        Log.i(TAG, "show");
        if (mController != null) {
            mController.showAd();
        }
    }

    /**
     * Shows the banner at the given location.
     *
     * @param activity a activity
     * @param location where the banner should be placed
     */
    @Override
    public void realShow(Activity activity, int location, String channelAdId) {
        Log.i(TAG, "show--location---adPositionId:" + channelAdId);

        if (resultMap == null) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", channelAdId);
        // The base class receives the location first; only after that is the container made
        // visible and the ad shown.
        super.realShow(activity, location, channelAdId);
        if (mController != null) {
            showBanner(true);
            mController.showAd();
        } else {
            // With no controller (never loaded, or closed or recycled since), the show is reported
            // as a load failure, not a show failure.
            onAdLoadFail(resultMap);
        }
    }

    @Override
    public void realShow(Activity activity, int Xpx, int Ypx, String channelAdId) {
        Log.i(TAG, "show--XY");
        if (resultMap == null) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", channelAdId);
        super.realShow(activity, Xpx, Ypx, channelAdId);
        if (mController != null) {
            showBanner(true);
            mController.showAd();
        } else {
            onAdLoadFail(resultMap);
        }
    }

    @Override
    public void showBanner(boolean isShowBanner) {
        Log.i(TAG, "showBanner = " + isShowBanner);
        // frameLayout stays null until the first fetch, so before that this does nothing.
        if (frameLayout != null) {
            frameLayout.setVisibility(isShowBanner ? View.VISIBLE : View.GONE);
        }
    }
    @Override
    public void hide() {
        Log.i(TAG, "hide");
    }

    @Override
    public View getView() {
        Log.i(TAG, "getView");
        // The container is handed out only after a load has succeeded; otherwise the caller gets
        // null, and a load failure is reported with the current resultMap.
        if (mController != null) {
            return frameLayout;
        } else {
            onAdLoadFail(resultMap);
        }

        return null;
    }

    @Override
    public void recycle() {
        try {
            // closeAd runs before the reference is dropped; an exception from the SDK is only
            // printed, so recycling still completes.
            if (mController != null) {
                mController.closeAd();
                mController = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {

    }

    @Override
    public void onShowAd() {
        Log.d(TAG, "onShowAd");
        // getView is called again here, so if the controller has been cleared in the meantime, the
        // base class gets null and a load failure is reported.
        getViewConfig(getView(), resultMap);
    }

    @Override
    public void onClickAd() {
        Log.d(TAG, "onClickAd");
        onAdClicked(resultMap);
    }

    @Override
    public void onCloseAd() {
        Log.d(TAG, "onCloseAd");
        // The base class is notified first; then the controller is dropped and the container
        // hidden, so the next show needs a new fetch.
        onAdClosed(resultMap);
        isShowBanner = false;
        mController = null;
        frameLayout.setVisibility(View.GONE);
    }

    @Override
    public void onErrorAd(int code, String errorMessage) {
        Log.d(TAG, "onErrorAd:" + code + " " + errorMessage);
        // The code is stored as a string here; for example, 5 becomes "5".
        resultMap.put("ad_errcode", code + "");
        resultMap.put("ad_errmsg", errorMessage);
        onAdLoadFail(resultMap);
    }

    @Override
    public void onRequestAd() {
        Log.d(TAG, "onBannerLoaded");
        // Load success waits for onReadyAd, which supplies the controller that a show needs.
        isShowBanner = false;
    }

    @Override
    public <T extends NGAdController> void onReadyAd(T t) {
        Log.d(TAG, "onReadyAd");
        // The SDK passes a generic controller, which is cast to the banner type that showAd and
        // closeAd are called on.
        mController = (NGABannerController) t;
        onAdLoadSuccess(resultMap);
    }

    @Override
    public void onAdLoadSuccess(Map<Object, Object> resultMap) {
        super.onAdLoadSuccess(resultMap);
        Log.i(TAG, "onAdLoadSuccess");
    }

    @Override
    public void onAdLoadFail(Map<Object, Object> resultMap) {
        super.onAdLoadFail(resultMap);
        Log.i(TAG, "onAdLoadFail");
    }

    @Override
    public void onAdShowSuccess(Map<Object, Object> resultMap) {
        super.onAdShowSuccess(resultMap);
        Log.i(TAG, "onAdShowSuccess");
    }

    @Override
    public void onAdShowFail(Map<Object, Object> resultMap) {
        super.onAdShowFail(resultMap);
        Log.i(TAG, "onAdShowFail");
    }

    @Override
    public void onAdClosed(Map<Object, Object> resultMap) {
        super.onAdClosed(resultMap);
        Log.i(TAG, "onAdClosed");
    }

    @Override
    public void onAdClicked(Map<Object, Object> resultMap) {
        super.onAdClicked(resultMap);
        Log.i(TAG, "onAdClicked");
    }
}
