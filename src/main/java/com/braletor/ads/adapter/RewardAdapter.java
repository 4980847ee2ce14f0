package com.braletor.ads.adapter;

import android.content.Context;

import com.braletor.ads.AdStarUp;
import com.braletor.ads.JinkeAdType;

import java.util.Map;

/**
 * A rewarded video ad adapter; it also reports a video watched to the end.
 */
public abstract class RewardAdapter extends BaseAdapter {
    protected boolean isFetch;

    public RewardAdapter(Context context, String channelName, JinkeAdType jinkeAdType) {
        super(context, channelName, jinkeAdType);
    }

    public void onAdShowComplete(Map<Object, Object> resultMap) {
        report(AdStarUp.SHOW_COMPLETE, resultMap);
    }
}
