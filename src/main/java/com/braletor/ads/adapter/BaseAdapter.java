/*
 * Base of every ad adapter. It keeps the context, channel name, ad kind and current sub type, and
 * leaves the fetch, show and teardown work to each channel subclass. Each on-callback turns into
 * AdStarUp.report with one status constant, tagged with this adapter's type name and its latest
 * sub type. setSubType must therefore run before the callback it should tag.
 */
package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;

import com.braletor.ads.AdStarUp;
import com.braletor.ads.JinkeAdType;

import java.util.Map;

/**
 * One ad kind of one channel. Its callbacks report to the listener that AdStarUp holds, with the
 * ad_type and sub_type of this adapter.
 */
public abstract class BaseAdapter {
    protected Context mContext;
    protected String mChannelName;
    protected JinkeAdType mJinkeAdType;
    /**
     * Null until AdStarUp.adapter first sets it; it then tags every later callback until the next
     * fetch or show replaces it.
     */
    protected String mSubType;

    public BaseAdapter(Context context, String channelName, JinkeAdType jinkeAdType) {
        mContext = context;
        mChannelName = channelName;
        mJinkeAdType = jinkeAdType;
    }

    public JinkeAdType getJinkeAdType() {
        return mJinkeAdType;
    }

    public void setSubType(String subType) {
        mSubType = subType;
    }

    public abstract void setUp(Activity activity);

    public abstract void realFetch(String channelAdId);

    public abstract void realFetch(String channelAdId, int width, int height);

    public abstract void realShow(String channelAdId);

    public abstract void hide();

    public abstract void recycle();

    public abstract void close();

    /**
     * The map may be null; AdStarUp.report then creates one before adding ad_type and sub_type.
     */
    protected void report(String status, Map<Object, Object> resultMap) {
        AdStarUp.report(mJinkeAdType.getTypeName(), mSubType, status, resultMap);
    }

    public void onAdLoadSuccess(Map<Object, Object> resultMap) {
        report(AdStarUp.LOAD_SUCCESS, resultMap);
    }

    public void onAdLoadFail(Map<Object, Object> resultMap) {
        report(AdStarUp.LOAD_FAIL, resultMap);
    }

    public void onAdShowSuccess(Map<Object, Object> resultMap) {
        report(AdStarUp.SHOW_SUCCESS, resultMap);
    }

    public void onAdShowFail(Map<Object, Object> resultMap) {
        report(AdStarUp.SHOW_FAIL, resultMap);
    }

    public void onAdClosed(Map<Object, Object> resultMap) {
        report(AdStarUp.CLOSED, resultMap);
    }

    public void onAdClicked(Map<Object, Object> resultMap) {
        report(AdStarUp.CLICKED, resultMap);
    }
}
