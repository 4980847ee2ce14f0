/*
 * Places a channel's banner view on the showing activity's content and reports the show. One of
 * the two realShow overloads runs first and stores the activity, gravity and pixel margins.
 * getViewConfig later reads those fields to build FrameLayout params, then adds or re-lays the
 * view. After the next global layout it reports the view's window position and size through
 * onAdShowSuccess. If realShow has stored no activity, the show is reported at once with no view
 * data.
 */
package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.braletor.ads.Constant;
import com.braletor.ads.JinkeAdType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A banner ad adapter. realShow with a place records where the banner goes; getViewConfig puts the
 * view there on the activity's content and reports the show with the view's position and size.
 */
public abstract class BannerAdapter extends BaseAdapter {
    /**
     * Set to true once getViewConfig receives a non-null view; nothing in this class sets it back
     * to false, so subclasses own that.
     */
    protected boolean isShowBanner;
    private Activity mShowActivity;
    private int mGravity = Gravity.TOP | Gravity.LEFT;
    private int mLeft;
    private int mTop;

    public BannerAdapter(Context context, String channelName, JinkeAdType jinkeAdType) {
        super(context, channelName, jinkeAdType);
    }

    /**
     * location indexes Constant.LOCATION (1 top-left to 9 bottom-right); any other value is taken
     * as an android:gravity value.
     */
    public void realShow(Activity activity, int location, String channelAdId) {
        mShowActivity = activity;
        // Only 1 up to LOCATION.length - 1 index the table, so LOCATION[0] is never read; a
        // location of 0 or one past the table becomes the raw gravity value itself.
        mGravity = location > 0 && location < Constant.LOCATION.length ? Constant.LOCATION[location] : location;
        // Margins are reset so a pixel placement made earlier does not shift this gravity
        // placement.
        mLeft = 0;
        mTop = 0;
    }

    public void realShow(Activity activity, int Xpx, int Ypx, String channelAdId) {
        mShowActivity = activity;
        // Pixel placement anchors top-left so the margins count from the content's corner; for
        // example, Xpx 40 and Ypx 100 put the view 40 px right and 100 px down.
        mGravity = Gravity.TOP | Gravity.LEFT;
        mLeft = Xpx;
        mTop = Ypx;
    }

    public abstract void showBanner(boolean isShowBanner);

    public abstract View getView();

    public void getViewConfig(final View view, final Map<Object, Object> resultMap) {
        // A null view reports nothing, neither success nor failure.
        if (view == null) {
            return;
        }
        isShowBanner = true;
        if (mShowActivity == null) {
            onAdShowSuccess(resultMap);
            return;
        }
        // Keeps the size the subclass gave the view, and falls back to wrap-content when the view
        // has no layout params yet.
        ViewGroup.LayoutParams old = view.getLayoutParams();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                old == null ? ViewGroup.LayoutParams.WRAP_CONTENT : old.width,
                old == null ? ViewGroup.LayoutParams.WRAP_CONTENT : old.height, mGravity);
        params.leftMargin = mLeft;
        params.topMargin = mTop;
        // Only a parentless view is added, so a repeated show reuses the attached view and just
        // gives it the new params instead of adding it twice.
        if (view.getParent() == null) {
            mShowActivity.addContentView(view, params);
        } else {
            view.setLayoutParams(params);
        }
        // Position and size are only known after layout, so the report waits for the next global
        // layout.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so each getViewConfig call reports exactly one show, although
                // later layouts fire again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                // These are window coordinates, not coordinates inside the content view.
                view.getLocationInWindow(location);
                JSONObject config = new JSONObject();
                try {
                    config.put("x", location[0]);
                    config.put("y", location[1]);
                    config.put("width", view.getWidth());
                    config.put("height", view.getHeight());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The caller's map is filled in place and passed on to the listener, so it must be
                // mutable.
                resultMap.put(Constant.AD_VIEW_DATA, config);
                onAdShowSuccess(resultMap);
            }
        });
        // Asks for a layout pass so the listener fires even when the view was already attached and
        // laid out.
        view.requestLayout();
    }
}
