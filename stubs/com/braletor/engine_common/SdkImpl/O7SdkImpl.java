// Stand-in for the maker's engine SDK (engine_common): the O7 analytics SDK. It makes a uid and an
// udid once and keeps them in preferences, and keeps every event it is given.
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.braletor.engine_common.utils.LogUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class O7SdkImpl {
    private static final O7SdkImpl INSTANCE = new O7SdkImpl();
    public final List<String> events = new ArrayList<>();
    private String store;
    private Activity activity;

    public static O7SdkImpl getInstance() {
        return INSTANCE;
    }

    public void initApplication(Application application, boolean debug, String store) {
        this.store = store;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    public void onResume(Activity activity) {
        this.activity = activity;
    }

    public void onPause(Activity activity) {
        this.activity = null;
    }

    public void onBackPressed() {
        LogUtils.d("O7SdkImpl--onBackPressed");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.d("O7SdkImpl--onActivityResult: " + requestCode);
    }

    public String getUID(Activity activity) {
        return id(activity, "o7_uid");
    }

    public String getO7udid(Activity activity) {
        return id(activity, "o7_udid");
    }

    private static String id(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("o7_sdk", Context.MODE_PRIVATE);
        if (!sp.contains(key)) {
            sp.edit().putString(key, UUID.randomUUID().toString()).apply();
        }
        return sp.getString(key, null);
    }

    public void addEvent(String event, String category, String result, String iapId, Object p5, Long channelId,
                         String p7, Object p8, String extra, boolean p10) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event).put("category", category).putOpt("result", result).putOpt("iap_id", iapId)
                    .putOpt("channel_id", channelId).putOpt("p7", p7).putOpt("extra", extra).put("store", store);
        } catch (Exception e) {
            e.printStackTrace();
        }
        events.add(json.toString());
        LogUtils.i("O7SdkImpl--addEvent: " + json);
    }
}
