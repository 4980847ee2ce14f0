/*
 * Holds the billing module's static state and routes the game's calls. initApplication and
 * initPurchase both load PlatformConfig, and its second load is skipped. initPurchase builds the
 * purchase manager by reflection from the TrackSdkConfig class name, gives it the activity, the
 * pay listener and a platform listener, subscribes it to four EventBus ids and starts its SDK.
 * Login and logout do nothing until initPurchase has assigned the manager. Pay requests go to the
 * pay listener, not to the manager, and verification requests always fail asynchronously on the
 * main thread.
 */
package com.braletor.lib_billing.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.utils.TrackSdkConfig;

/**
 * The billing module's entry: creates the channel's purchase manager (the class that
 * lib_billing_reflex_class_name names) and hands the game's login, logout and pay requests to it.
 * This channel has no real-name verification of its own.
 */
public class BillStartUp {
    public static boolean isJinke = false;
    public static boolean isSupportPushVerify = false;
    public static boolean isSupportRealName = false;
    /** The EventBus ids that a purchase manager's onEvent handles. */
    private static final int[] PURCHASE_EVENTS = {-6, -10, 1106, 1010};
    /**
     * Null until initPurchase gets past instantiation; login and logout check it before use.
     */
    private static CommonPurchase sPurchase;
    private static LoginListener sLoginListener;
    private static PayListener sPayListener;

    public static void initApplication(Application application) {
        PlatformConfig.getInstance().init(application);
    }

    /**
     * Throws when the class name is missing, unknown, not instantiable or not a CommonPurchase; in
     * those cases sPurchase keeps its previous value.
     */
    public static void initPurchase(Activity activity) throws Exception {
        PlatformConfig.getInstance().init(activity);
        String className = TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name");
        sPurchase = (CommonPurchase) Class.forName(className).newInstance();
        sPurchase.mActivity = activity;
        // Copies the listener set so far; setPayListener keeps the two in step afterwards, so the
        // two calls work in either order.
        sPurchase.mPayListener = sPayListener;
        // Exit results are only logged; login errors reach the game as loginFail with code -1, and
        // logouts as logoutSuccess.
        sPurchase.platformListener = new CommonPurchase.PlatformListener() {
            @Override
            public void onLoginError(String msg) {
                if (sLoginListener != null) {
                    sLoginListener.loginFail(msg, -1);
                }
            }

            @Override
            public void onExitGameSuccess() {
                LogUtils.i("BillStartUp--exit game");
            }

            @Override
            public void onExitGameCanceled() {
                LogUtils.i("BillStartUp--exit game canceled");
            }

            @Override
            public void onLogoutSuccess() {
                if (sLoginListener != null) {
                    sLoginListener.logoutSuccess();
                }
            }
        };
        // The same manager is added once for each id in PURCHASE_EVENTS, so its onEvent receives
        // all of them.
        for (int id : PURCHASE_EVENTS) {
            EventBus.getInstance().addListener(id, sPurchase);
        }
        // Runs last, after the activity, the listeners and the event registration are in place.
        sPurchase.initSdk(activity);
    }

    public static void login() {
        if (sPurchase != null) {
            sPurchase.login();
        }
    }

    public static void logout() {
        if (sPurchase != null) {
            sPurchase.logout();
        }
    }

    /**
     * The game's purchase request, {"roleInfo": "...", "orderInfo": "..."}, for the pay listener.
     */
    public static void pay(String data) {
        // The request is dropped without any answer when no pay listener is set.
        if (sPayListener != null) {
            sPayListener.selectPay(data);
        }
    }

    public static void setPayListener(PayListener listener) {
        sPayListener = listener;
        // Also updates a manager that already exists, so it holds the same listener as
        // BillStartUp.
        if (sPurchase != null) {
            sPurchase.mPayListener = listener;
        }
    }

    public static void setLoginListener(LoginListener listener) {
        sLoginListener = listener;
    }

    public static void startVerifyActivity(VerificationInfoListener listener) {
        noVerification(listener);
    }

    public static void getVerificationInfo(VerificationInfoListener listener) {
        noVerification(listener);
    }

    /**
     * Posted rather than called directly, so the listener runs on the main thread and is never
     * called from inside the request call.
     */
    private static void noVerification(final VerificationInfoListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.verificationFail("this channel has no real-name verification", -1);
            }
        });
    }

    /**
     * This channel pays through the UC SDK only, so no activity result is a Google Play result.
     */
    public static boolean handleGooglePayResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
