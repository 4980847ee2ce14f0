/*
 * Interstitial base that only adds an isFetch flag for subclasses; all reporting comes from
 * BaseAdapter.
 */
package com.braletor.ads.adapter;

import android.content.Context;

import com.braletor.ads.JinkeAdType;

/**
 * An interstitial ad adapter.
 */
public abstract class InterAdapter extends BaseAdapter {
    protected boolean isFetch;

    public InterAdapter(Context context, String channelName, JinkeAdType jinkeAdType) {
        super(context, channelName, jinkeAdType);
    }
}
