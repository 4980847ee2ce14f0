/*
 * Holds process-wide state for the NGA SDK initialisation shared by the adapters. isInited is true
 * whenever no init is in flight, and isInitSucc records success. init returns early if an init
 * already succeeded or is still running. After a failure both flags allow a later call to try
 * again.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.util.Log;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;

import java.util.HashMap;
import java.util.Map;

public class UcInit {
    private static String TAG = "LogUtils_" + UcInit.class.getName();

    public static boolean isInitSucc = false;
    /**
     * Starts true, meaning no init is in progress; it is false only between starting the SDK init
     * and its callback.
     */
    public static boolean isInited = true;


    public static void init(Activity activity, String cp_id) {
        Map<String, Object> params = new HashMap<>();
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        if (isInitSucc || !isInited) {
            Log.d(TAG , " Ngad SDK is initting, return");
            return;
        }
        Log.d(TAG, "Ngad Init start inited Ngad SDK,"+cp_id);
        params.put("debugMode", false);
        params.put("appId", cp_id);
        // Set before the SDK call, so a second caller during the asynchronous init returns early
        // instead of starting another one.
        isInited = false;
        ngasdk.init(activity, params, new NGASDK.InitCallback() {
            @Override
            public void success() {
                isInitSucc = true;
                isInited = true;
                Log.i(TAG, "Ngad Init success");

            }

            @Override
            public void fail(Throwable throwable) {
                isInitSucc = false;
                isInited = true;
                Log.w(TAG, "Ngad init failed "+throwable);
            }
        });
    }
}
