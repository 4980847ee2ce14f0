/*
 * Builds the set of ad adapters for the "uc" channel. register creates a banner, interstitial or
 * reward adapter for each ad type whose flag is set in the base provider, adds it to a set held in
 * a field and returns that set.
 */
package com.braletor.channel.ad.provider;

import android.content.Context;

import com.braletor.ads.JinkeAdType;
import com.braletor.ads.adapter.BaseAdapter;
import com.braletor.ads.provider.BaseProvider;
import com.braletor.channel.ad.adapter.NgadBannerAdapter;
import com.braletor.channel.ad.adapter.NgadInterAdapter;
import com.braletor.channel.ad.adapter.NgadRewardAdapter;

import java.util.HashSet;
import java.util.Set;

public class UcAdProvider extends BaseProvider {

    /**
     * Because this is a field, each call to register adds to this same set and returns it, rather
     * than building a fresh one.
     */
    Set<BaseAdapter> registerProviders=new HashSet<>();

    @Override
    public Set<BaseAdapter> register(Context context) {
        if(hasBanner){
            NgadBannerAdapter bannerAdapter=new NgadBannerAdapter(context,"uc", JinkeAdType.BANNER);
            registerProviders.add(bannerAdapter);
        }
        if (hasInter){
            NgadInterAdapter interAdapter=new NgadInterAdapter(context,"uc", JinkeAdType.INTER);
            registerProviders.add(interAdapter);
        }
        if (hasReward){
            NgadRewardAdapter rewardAdapter=new NgadRewardAdapter(context,"uc", JinkeAdType.REWARD);
            registerProviders.add(rewardAdapter);
        }
        return registerProviders;
    }
}
