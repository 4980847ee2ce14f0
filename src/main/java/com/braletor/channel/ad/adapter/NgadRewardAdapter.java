/*
 * Connects the NGA rewarded-video SDK to the RewardAdapter base class. setUp starts the shared SDK
 * initialisation through UcInit. realFetch loads only after that init has succeeded; onReadyAd
 * stores the controller that realShow needs. onCompletedAd marks the current showing as watched,
 * and onCloseAd reports that mark as is_complete and drops the controller. Every callback passes
 * the same resultMap to the base class.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.braletor.ads.Constant;
import com.braletor.ads.JinkeAdType;
import com.braletor.ads.adapter.RewardAdapter;

import java.util.HashMap;
import java.util.Map;

public class NgadRewardAdapter extends RewardAdapter implements NGAVideoListener {
    private final String TAG = "LogUtils_" + NgadRewardAdapter.class.getName();
    private Context context;
    private Activity activity;
    /**
     * Set by onReadyAd and cleared on close and on recycle; realShow only shows while it is
     * non-null.
     */
    private NGAVideoController controller;
    private NGAVideoProperties properties;
    /**
     * Set true only by onCompletedAd and reset by realShow, onShowAd and onReadyAd, so it reflects
     * whether the current showing played to the end.
     */
    private boolean isComplete = false;
    private Map<Object, Object> resultMap;

    public NgadRewardAdapter(Context context, String channelName, JinkeAdType jinkeAdType) {
        super(context, channelName, jinkeAdType);

    }

    @Override
    public void setUp(Activity activity) {
        this.activity = activity;
        UcInit.init(activity, Constant.CHANNEL_AD_APP_ID);
        Log.i(TAG, "Setup Reward AD adapter");
    }

    @Override
    public void realFetch(String channelAdId) {

        resultMap = new HashMap<>();
        resultMap.put("adPositionId", channelAdId);
        // Both flags are true only after an init has finished successfully; during an in-flight
        // init isInited is false, so a fetch then fails at once.
        if (UcInit.isInitSucc && UcInit.isInited) {

            Log.i(TAG, "Start fetch Ngad Reward");
            properties = new NGAVideoProperties(
                    this.activity,
                    Constant.CHANNEL_AD_APP_ID,
                    Constant.CHANNEL_AD_REWARD_ID
            );
            properties.setListener(this);
            NGASDKFactory.getNGASDK().loadAd(properties);
        }else{
            // The inherited isFetch flag is cleared before the failure is reported with error code
            // "-1".
            isFetch = false;
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "uc load is fail");
            onAdLoadFail(resultMap);
        }
    }

    @Override
    public void realFetch(String channelAdId, int width, int height) {

    }

    @Override
    public void realShow(String channelAdId) {
        if (resultMap == null) {
            resultMap = new HashMap<>();
        } else {
            // Clearing drops entries from the fetch, so show, completion and close callbacks carry
            // only this position id plus later additions.
            resultMap.clear();
        }
        resultMap.put("adPositionId", channelAdId);
        Log.i(TAG, "Let's show Ngad Reward");
        if (controller != null) {
            // The reset keeps a completion from an earlier showing from counting for this one.
            isComplete = false;
            controller.showAd();
        } else {
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "uc realShow is fail");
            onAdShowFail(resultMap);
            Log.d(TAG, "Ngad reward controller is null, can not show ngad video ad");
        }
    }

    @Override
    public void hide() {
        Log.i(TAG, "hide");
    }

    @Override
    public void recycle() {
        try {
            controller = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {

    }

    @Override
    public void onShowAd() {
        isComplete = false;
        onAdShowSuccess(resultMap);
    }

    @Override
    public void onClickAd() {
        onAdClicked(resultMap);
    }

    @Override
    public void onCloseAd() {
        controller = null;
        // Example: playback reaches the end, onCompletedAd sets true, and this close reports
        // is_complete true; closing before that point reports false.
        resultMap.put("is_complete", isComplete);
        onAdClosed(resultMap);
    }

    @Override
    public void onErrorAd(int code, String errorMessage) {
        Log.i(TAG, "Ngad SDK reward onErrorAD,  code: " + code + " message: " + errorMessage);
        resultMap.put("ad_errcode", code);
        resultMap.put("ad_errmsg", errorMessage);
        // Code 701 is routed to a show failure; every other code is treated as a load failure.
        if (code == 701) {
            onAdShowFail(resultMap);
        } else {
            onAdLoadFail(resultMap);
        }
    }

    @Override
    public void onRequestAd() {
        Log.i(TAG, "Ngad reward SDK request video AD");
    }

    @Override
    public <T extends NGAdController> void onReadyAd(T t) {
        // The SDK passes a generic controller, which is cast to the video type that realShow calls
        // showAd on.
        controller = (NGAVideoController) t;
        isComplete = false;
        onAdLoadSuccess(resultMap);
    }

    @Override
    public void onCompletedAd() {
        isComplete = true;
        // The base class is told of completion right away; the is_complete entry is only added
        // later, when the ad closes.
        onAdShowComplete(resultMap);
        Log.i(TAG, "Reward AD watch complete, good job, ready for a reward");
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
    public void onAdShowComplete(Map<Object, Object> resultMap) {
        super.onAdShowComplete(resultMap);
        Log.i(TAG, "onAdShowComplete");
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
