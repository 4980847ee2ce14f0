package com.braletor.lib_billing.common;

import android.app.Activity;

import com.braletor.engine_common.event.EventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A channel's purchase manager. BillStartUp creates it, sets its activity and listeners, registers
 * it on the EventBus and starts its SDK.
 */
public abstract class CommonPurchase implements EventListener {
    protected Activity mActivity;
    protected PlatformListener platformListener;
    protected PayListener mPayListener;

    /**
     * What a channel SDK reports back outside the login result.
     */
    public interface PlatformListener {
        void onLoginError(String msg);

        void onExitGameSuccess();

        void onExitGameCanceled();

        void onLogoutSuccess();
    }

    public void initSdk(Activity activity) {
        mActivity = activity;
    }

    public void login() {
    }

    public void logout() {
    }

    @Override
    public void onEvent(int eventId, Object object) {
    }

    public abstract String[] getPermissions();

    /**
     * The pay result the game receives: {"iap_id", "order_id", "code", "message", "cp_order_id"}.
     */
    public String getPayMessage(String iapId, String orderId, int code, String message, String cpOrderId) {
        JSONObject json = new JSONObject();
        try {
            json.put("iap_id", iapId);
            json.put("order_id", orderId);
            json.put("code", code);
            json.put("message", message);
            json.put("cp_order_id", cpOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
