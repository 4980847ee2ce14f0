// Stand-in for the maker's engine SDK (engine_common): the ad entry. It only forwards the game's ad
// calls into the ads module (com.braletor.ads), where the ad logic lives.
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;

import com.braletor.ads.AdStarUp;
import com.braletor.ads.adapter.BannerAdapter;
import com.braletor.ads.adapter.BaseAdapter;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;

public class AdImpl {
    private static final AdImpl INSTANCE = new AdImpl();
    private static final String BANNER = "banner";
    private static final String INTER = "interstitial";
    private static final String REWARD = "reward";
    private static final String NATIVE = "native";

    public static AdImpl getInstance() {
        return INSTANCE;
    }

    public void initAd(Activity activity) {
        AdStarUp.initAd(activity, null);
    }

    public void initAd(Activity activity, String serverId, int appId, int platformId, IAdConfigLoadListener listener) {
        AdStarUp.initAd(activity, listener);
    }

    public void setAdListener(IAdListener listener) {
        AdStarUp.setAdListener(listener);
    }

    public boolean isOpeningAd(String tag) {
        return AdStarUp.isOpeningAd(tag);
    }

    public void fetchAd(String adType) {
        fetch(adType, null, null, 0, 0);
    }

    public void showAd(String adType) {
        show(adType, null, null);
    }

    public void closeAd(String adType) {
        BaseAdapter adapter = AdStarUp.adapter(adType, null, null, false);
        if (adapter != null) {
            adapter.close();
        }
    }

    private void fetch(String adType, String pageId, String subType, int width, int height) {
        BaseAdapter adapter = AdStarUp.adapter(adType, pageId, subType, true);
        if (adapter != null && width > 0 && height > 0) {
            adapter.realFetch(pageId, width, height);
        } else if (adapter != null) {
            adapter.realFetch(pageId);
        }
    }

    private void show(String adType, String pageId, String subType) {
        BaseAdapter adapter = AdStarUp.adapter(adType, pageId, subType, false);
        if (adapter != null) {
            adapter.realShow(pageId);
        }
    }

    public void fetchBannerAd() {
        fetchBannerAd(null);
    }

    public void fetchBannerAd(String pageId) {
        fetchBannerAd(pageId, null);
    }

    public void fetchBannerAd(String pageId, String adId) {
        fetchBannerAd(pageId, adId, 0, 0);
    }

    public void fetchBannerAd(String pageId, String adId, int width, int height) {
        fetch(BANNER, pageId, null, width, height);
    }

    public void isShowBannerAd(boolean isShow) {
        isShowBannerAd(null, isShow);
    }

    public void isShowBannerAd(String pageId, boolean isShow) {
        BaseAdapter adapter = AdStarUp.adapter(BANNER, pageId, null, false);
        if (adapter != null) {
            ((BannerAdapter) adapter).showBanner(isShow);
        }
    }

    public void showBannerAd(Activity activity, int location) {
        showBannerAd(activity, location, null);
    }

    public void showBannerAd(Activity activity, int location, String pageId) {
        BaseAdapter adapter = AdStarUp.adapter(BANNER, pageId, null, false);
        if (adapter != null) {
            ((BannerAdapter) adapter).realShow(activity, location, pageId);
        }
    }

    public void showBannerAd(Activity activity, int px, int py) {
        showBannerAd(activity, px, py, null);
    }

    public void showBannerAd(Activity activity, int px, int py, String pageId) {
        BaseAdapter adapter = AdStarUp.adapter(BANNER, pageId, null, false);
        if (adapter != null) {
            ((BannerAdapter) adapter).realShow(activity, px, py, pageId);
        }
    }

    public void fetchInterAd() {
        fetchInterAd(null);
    }

    public void fetchInterAd(String pageId) {
        fetchInterAd(pageId, null);
    }

    public void fetchInterAd(String pageId, String adId) {
        fetchInterAd(pageId, adId, null);
    }

    public void fetchInterAd(String pageId, String adId, String adSubType) {
        fetch(INTER, pageId, adSubType, 0, 0);
    }

    public void showInterAd() {
        showInterAd(null);
    }

    public void showInterAd(String pageId) {
        showInterAd(pageId, null);
    }

    public void showInterAd(String pageId, String adSubType) {
        show(INTER, pageId, adSubType);
    }

    public void fetchRewardAd() {
        fetchRewardAd(null);
    }

    public void fetchRewardAd(String pageId) {
        fetchRewardAd(pageId, null);
    }

    public void fetchRewardAd(String pageId, String adId) {
        fetch(REWARD, pageId, null, 0, 0);
    }

    public void showRewardAd() {
        showRewardAd(null);
    }

    public void showRewardAd(String pageId) {
        show(REWARD, pageId, null);
    }

    public void fetchNativeAd(String adPositionId, String adId, String adSubType) {
        fetch(NATIVE, adPositionId, adSubType, 0, 0);
    }

    public void showNativeAd(Activity activity, String adPositionId, String adSubType, String locationParams) {
        show(NATIVE, adPositionId, adSubType);
    }

    public void isShowNativeAd(String pageId, boolean isShow) {
        show(NATIVE, pageId, null);
    }

    public void recycle() {
        for (BaseAdapter adapter : AdStarUp.adapters()) {
            adapter.recycle();
        }
    }
}
