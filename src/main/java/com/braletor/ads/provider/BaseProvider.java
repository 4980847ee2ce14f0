package com.braletor.ads.provider;

import android.content.Context;

import com.braletor.ads.Constant;
import com.braletor.ads.adapter.BaseAdapter;
import com.braletor.ads.config.AdSdkConfig;

import java.util.Set;

/**
 * A channel's ad provider: registers the adapters of the ad kinds that the config opens ("0").
 */
public abstract class BaseProvider {
    protected boolean hasBanner = isOpen(Constant.OPEN_BANNER_AD);
    protected boolean hasInter = isOpen(Constant.OPEN_INTER_AD);
    protected boolean hasReward = isOpen(Constant.OPEN_REWARD_AD);

    private static boolean isOpen(String key) {
        return Constant.OPEN_AD_SDK.equals(AdSdkConfig.get(key));
    }

    public abstract Set<BaseAdapter> register(Context context);
}
