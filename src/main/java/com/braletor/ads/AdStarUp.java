package com.braletor.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.braletor.ads.adapter.BaseAdapter;
import com.braletor.ads.config.AdSdkConfig;
import com.braletor.ads.provider.BaseProvider;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts the ads module: reads the ad config, fills the channel ad ids and registers the adapters of
 * the channel's provider (lib_ad_reflex_class_name under Constant.CLASS_PACKAGE). The engine's ad
 * calls reach the adapters through adapter(), and every adapter result reaches the game's listener
 * through report().
 */
public class AdStarUp {
    public static final String LOAD_SUCCESS = "loadSuccess";
    public static final String LOAD_FAIL = "loadFail";
    public static final String SHOW_SUCCESS = "showSuccess";
    public static final String SHOW_FAIL = "showFail";
    public static final String CLOSED = "adClosed";
    public static final String CLICKED = "adClicked";
    public static final String SHOW_COMPLETE = "showComplete";

    private static final Map<String, BaseAdapter> sAdapters = new LinkedHashMap<>();
    private static IAdListener sAdListener;

    /** Runs from the Application's init, after its onCreate has loaded AdSdkConfig. */
    public static void initApplicatcion(Application application) {
        Constant.CHANNEL_AD_APP_ID = AdSdkConfig.get(Constant.KEY_PLATFORM_AD_APP_ID);
        Constant.CHANNEL_AD_SPLASH_ID = AdSdkConfig.get(Constant.KEY_PLATFORM_AD_SPLASH_ID);
        Constant.CHANNEL_AD_BANNER_ID = AdSdkConfig.get(Constant.KEY_PLATFORM_AD_BANNER_ID);
        Constant.CHANNEL_AD_INTER_ID = AdSdkConfig.get(Constant.KEY_PLATFORM_AD_INTER_ID);
        Constant.CHANNEL_AD_REWARD_ID = AdSdkConfig.get(Constant.KEY_PLATFORM_AD_REWARD_ID);
        Constant.CHANNEL_AD_KEY_ID = AdSdkConfig.get(Constant.KEY_PLATFORM_AD_KEY_ID);
        sAdapters.clear();
        try {
            String provider = Constant.CLASS_PACKAGE + AdSdkConfig.get(Constant.LIB_AD_REFLEX_CLASS_NAME);
            for (BaseAdapter adapter : ((BaseProvider) Class.forName(provider).newInstance()).register(application)) {
                sAdapters.put(adapter.getJinkeAdType().getTypeName(), adapter);
            }
        } catch (Exception e) {
            Log.e(Constant.TAG, "AdStarUp--no ad provider: " + e);
        }
        Log.i(Constant.TAG, "AdStarUp--adapters: " + sAdapters.keySet());
    }

    /**
     * Sets every adapter up with the game's activity, then answers the listener with the loaded ad
     * config, or a failure when no adapter was registered.
     */
    public static void initAd(Activity activity, final IAdConfigLoadListener listener) {
        final JSONObject config = new JSONObject();
        for (Map.Entry<String, BaseAdapter> entry : sAdapters.entrySet()) {
            entry.getValue().setUp(activity);
            try {
                config.put(entry.getKey(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sAdapters.isEmpty()) {
                    listener.onFail("no ad config loaded");
                } else {
                    listener.onSuccess(config.toString());
                }
            }
        });
    }

    public static void setAdListener(IAdListener listener) {
        sAdListener = listener;
    }

    public static boolean isOpeningAd(String tag) {
        return sAdapters.containsKey(tag);
    }

    /**
     * The adapter of an ad type with the sub type set, or null after reporting a fetch or show
     * failure for an ad type that this channel does not register.
     */
    public static BaseAdapter adapter(String adType, String pageId, String subType, boolean fetch) {
        BaseAdapter adapter = sAdapters.get(adType);
        if (adapter != null) {
            adapter.setSubType(subType);
            return adapter;
        }
        Map<Object, Object> map = new HashMap<>();
        map.put("adPositionId", pageId);
        map.put(Constant.AD_ERROR_CODE, "-1");
        map.put(Constant.AD_ERROR_MSG, "no " + adType + " ad in this channel");
        report(adType, subType, fetch ? LOAD_FAIL : SHOW_FAIL, map);
        return null;
    }

    public static Iterable<BaseAdapter> adapters() {
        return sAdapters.values();
    }

    public static void report(String adType, String subType, String status, Map<Object, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(Constant.AD_TYRE, adType);
        map.put(Constant.AD_SUB_TYPE, subType);
        IAdListener listener = sAdListener;
        if (listener == null) {
            Log.i(Constant.TAG, "AdStarUp--no listener for " + status + " " + map);
            return;
        }
        switch (status) {
            case LOAD_SUCCESS:
                listener.loadSuccess(map);
                break;
            case LOAD_FAIL:
                listener.loadFail(map);
                break;
            case SHOW_SUCCESS:
                listener.showSuccess(map);
                break;
            case SHOW_FAIL:
                listener.showFail(map);
                break;
            case CLOSED:
                listener.adClosed(map);
                break;
            case CLICKED:
                listener.adClicked(map);
                break;
            default:
                listener.showComplete(map);
                break;
        }
    }
}
