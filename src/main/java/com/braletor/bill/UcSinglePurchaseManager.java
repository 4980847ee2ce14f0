/*
 * Connects a channel game SDK's init, login, payment and exit callbacks to the app's billing
 * listeners and event bus. initSdk reads the game id, registers the receiver and starts SDK init.
 * A login requested before init succeeds is parked in callLogin and replayed from onInitSucc, and
 * an init failure starts another init. Orders arrive as event 1106 JSON, are parsed, and are
 * passed to the SDK's pay on the UI thread; a success callback posts event 1104 once per order. A
 * back press opens the SDK exit dialog, and confirming it sends the user home and kills the
 * process.
 */
package com.braletor.bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.CommonPurchase;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.bean.UserInfo;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.lib_billing.common.util.JsonUtils;
import com.braletor.lib_billing.common.util.PhoneInfo;
import com.braletor.lib_billing.common.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UcSinglePurchaseManager extends CommonPurchase {
    /**
     * Static and written only by the init callbacks; login and payment both check it before
     * calling the SDK.
     */
    public static boolean isInited = false;
    /**
     * Set on back press and cleared by the exit confirm or cancel callback, so repeated back
     * presses open only one exit dialog.
     */
    private boolean exitFlag = false;
    /**
     * Kept at pay time because the success callback receives only a Bundle; it is posted later as
     * jk_order_id.
     */
    private String mOrderId;
    /**
     * Reset for each payment and set by the first success callback, so duplicate success events
     * post 1104 only once. volatile makes that write visible across threads.
     */
    private volatile boolean hasInformed = false;
    /**
     * Stays 0 when the config value is missing or not numeric, because the parse exception in
     * initSdk is caught; init then runs with game id 0.
     */
    private static int gameId;
    private static String GAME_ID = "";
    private static UserInfo sUserInfo;
    private boolean callLogin = false;
    /**
     * The order parsed most recently from event 1106; onPayFail reads it to build its message and
     * skips reporting while it is null.
     */
    private Order order;
    /**
     * Empty, so getPermissions asks for no runtime permissions.
     */
    private String[] permissions = new String[]{};

    private SDKEventReceiver receiver = new SDKEventReceiver() {
        // 初始化成功
        @Subscribe(event = 1)
        private void onInitSucc() {
            isInited = true;
            LogUtils.i("UC SDK init success");
            Log.i("LogUtils", "UC SDK init success");
            // Replays a login that arrived before init finished and clears the flag first, so it
            // runs only once.
            if (callLogin) {
                callLogin = false;
                login();
            }
        }

        // 初始化失败
        @Subscribe(event = 2)
        private void onInitFailed(String reason) {
            LogUtils.i("UC SDK init fail ： " + reason);
            Log.i("LogUtils", "UC SDK init fail ： " + reason);
            isInited = false;
            // Schedules another init on the UI thread for each failure, with no counter or delay.
            // Nothing happens when no activity is set.
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i("UcSinglePurchaseManager--onInitFailed，init again");
                        initUCSDK();
                    }
                });
            }
        }

        // 登录成功
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            LogUtils.i(getClass().getName() + " login success");
            // Builds {"sid": sid}, wraps it as extra_str with account_type 11, and posts it as
            // event 1100 under third_login_message.
            String platform_info = new JsonUtils().toJson("sid", sid).toString();
            JSONObject json = new JSONObject();
            try {
                json.put("extra_str", platform_info);
                json.put("account_type", 11);
                Map<String, Object> value = new HashMap<String, Object>();
                value.put("third_login_message", json.toString());
                EventBus.getInstance().postEvent(1100, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 登录失败
        @Subscribe(event = 5)
        private void onLoginFailed(String reason) {
            LogUtils.i(getClass().getName() + " login fail:" + reason);
            platformListener.onLoginError(reason);
        }

        // 支付成功
        @Subscribe(event = 7)
        private void onPaySucc(Bundle info) {
            if (!hasInformed) {
                LogUtils.i("UC pay callback success ");
                Log.i("LogUtils", "UC pay callback success ");
                info.putString("result", "00");
                Map<String, Object> value = new HashMap<String, Object>();
                value.put("jk_order_id", mOrderId);
                EventBus.getInstance().postEvent(1104, value);
                hasInformed = true;
            }
        }

        // 支付失败
        @Subscribe(event = 8)
        private void onPayFail(String reason) {
            LogUtils.i("UC pay fail ：" + reason);
            Log.i("LogUtils", "UC pay fail ：" + reason);
            // Reports status 3 with the failure text and the order's ids; it needs both a listener
            // and a stored order.
            if (mPayListener != null && order != null) {
                String msg = getPayMessage(order.iapId, order.orderId, 3, "支付失败", order.getCpOrderId());
                mPayListener.payFail(msg);
            }
        }

        // 确认退出
        @Subscribe(event = 15)
        private void onExit(String msg) {
            LogUtils.i("exit success ： ");
            if (platformListener != null) {
                platformListener.onExitGameSuccess();
            }
            exitApp();
            exitFlag = false;
        }

        // 取消退出
        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            LogUtils.i("exit cancel ： ");
            if (platformListener != null) {
                platformListener.onExitGameCanceled();
            }
            if (mActivity != null) {
                // Clears exitFlag on the UI thread so the next back press can open the exit dialog
                // again.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i("UcSinglePurchaseManager--onExitCanceled");
                        exitFlag = false;
                    }
                });
            }
        }

        // 切换账号请求
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String extra){
            LogUtils.i("exit onAccountSwitchRequest");
            if (platformListener != null) {
                // An account-switch request is reported to the listener as a logout.
                platformListener.onLogoutSuccess();
            }
        }
    };

    @Override
    public void initSdk(Activity activity) {
        // The superclass call runs first; initUCSDK below uses mActivity.
        super.initSdk(activity);
        LogUtils.i("UcSinglePurchaseManager--initSdk");
        Log.i("LogUtils", "UcSinglePurchaseManager--initSdk");
        try {
            // On a missing or bad value the catch leaves gameId at its earlier value, which is 0
            // on the first run.
            GAME_ID = PlatformConfig.getInstance().get("uc_you_game_id");
            gameId = Integer.valueOf(GAME_ID);
            LogUtils.i("UcSinglePurchaseManager--initSdk，gameId: " + gameId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The receiver is registered before init starts so that the init result callbacks reach
        // it.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        initUCSDK();
    }

    private void initUCSDK() {
        LogUtils.i("UcSinglePurchaseManager--initUCSDK");
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(gameId);
        // Orientation follows the current screen: landscape if the screen is landscape, otherwise
        // portrait.
        if (ScreenUtils.isScreenLandscape(mActivity)) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        try {
            UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
        } catch (AliLackActivityException e) {
            LogUtils.i("UcSinglePurchaseManager--ucInit exception: " + e.toString());
        }
    }

    @Override
    public void login() {
        super.login();
        // Posted to the main looper so the isInited check and the callLogin write both happen on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(getClass().getName() + " login");
                if (!isInited) {
                    LogUtils.i(getClass().getName() + " not init , wait");
                    callLogin = true;
                    return;
                }
                SDKParams sdkParams = new SDKParams();
                //正常登录使用为false ，使用账号登录功能 为true
                sdkParams.put("offline_login", false);
                try {
                    UCGameSdk.defaultSdk().login(mActivity, sdkParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("UNITYCALL", getClass().getName() + " login error:", e);
                    // Any exception from the SDK login call is passed to the listener as a login
                    // error.
                    platformListener.onLoginError(e.getMessage());
                }
            }
        });
    }

    @Override
    public void logout() {
        super.logout();
        LogUtils.d("UcSinglePurchaseManager--logout");
        if (platformListener != null) {
            platformListener.onLogoutSuccess();
        }
    }

    @Override
    public void onEvent(int eventId, Object object) {
        super.onEvent(eventId, object);
        switch (eventId) {
            case -6: // MAIN_ACTIVITY_ON_DESTROY
                LogUtils.i("UcSinglePurchaseManager--MAIN_ACTIVITY_ON_DESTROY");
                // Unregistered when the main activity is destroyed, so no callbacks arrive
                // afterwards.
                UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
                break;
            case -10: // MAIN_ACTIVITY_ON_BACK_PRESSED
                LogUtils.i("UcSinglePurchaseManager--MAIN_ACTIVITY_ON_BACK_PRESSED");
                // Only the first back press while no exit is pending calls quit.
                if (!exitFlag) {
                    exitFlag = true;
                    quit();
                }
                break;
            case 1106: // THIRD_CREATE_ORDER_SUCCESS
                Log.i("LogUtils", "调起UC支付");
                // This return leaves onEvent entirely, so a payment requested before init is
                // dropped after the toast.
                if (!isInited) {
                    Toast.makeText(mActivity, "SDK未初始化完毕,请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only String payloads are parsed as orders; other types are ignored.
                if (object instanceof String) {
                    LogUtils.d("UcSinglePurchaseManager--THIRD_CREATE_ORDER_SUCCESS === ");
                    order = JsonUtils.fromJson(object.toString(), Order.class);
                    payUc9youSingle(order);
                }
                break;
            case 1010: // PLATFORM_INFO
                LogUtils.d("UcSinglePurchaseManager--PLATFORM_INFO ");
                if (!TextUtils.isEmpty(object.toString())){
                    try {
                        JSONObject json = new JSONObject(object.toString());
                        // getJSONObject throws JSONException when "data" is missing or is not an
                        // object, and the catch below absorbs it.
                        if (json.getJSONObject("data")!=null){
                            sUserInfo.platform_info.data.setAccountId(json.getJSONObject("data").getString("accountId"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }

    /**
     * Returns true once exit is scheduled on the UI thread, and false when there is no activity.
     */
    public boolean quit() {
        LogUtils.i("UcSinglePurchaseManager--quit");
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exit();
                }
            });
            return true;
        } else {
            return false;
        }
    }

    public void exit() {
        try {
            LogUtils.i("UcSinglePurchaseManager--exit");
            // Opens the SDK exit flow; the outcome arrives as event 15 (confirm) or event 16
            // (cancel).
            UCGameSdk.defaultSdk().exit(mActivity, null);
        } catch (AliLackActivityException e) {
            LogUtils.i("LOGIN_ERROR : INIT_ERROR " + e.getMessage());
            e.printStackTrace();
        } catch (AliNotInitException e) {
            LogUtils.i("LOGIN_ERROR : Activity is null " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void exitApp() {
        LogUtils.i("UcSinglePurchaseManager--exitApp");

        // Brings up the home screen before the process is killed, so the user lands on the
        // launcher.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (mActivity != null) {
            mActivity.startActivity(i);
        }

        // Ends this app's own process; code after the exitApp call in onExit does not get to run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    protected void payUc9youSingle(Order order) {
        // Stores the order id for the success callback and re-arms hasInformed so this order can
        // post once.
        mOrderId = order.orderId;
        LogUtils.d("UcSinglePurchaseManager--pay:");
        hasInformed = false;
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("app_name", PhoneInfo.getAppName(mActivity.getApplicationContext()));
        sdkParams.put("product_name", order.getGoodsName());
        // The stored amount is in hundredths: 600 becomes "6.0".
        sdkParams.put("order_amount", String.valueOf(order.realCurrencyAmount / 100.0));
        // The app id and platform id are appended as the last two path segments of the callback
        // URL.
        sdkParams.put("notify_url", "https://api.adsample.example/v1/commonServer/ucSingle/verifyOrder/" +
                PlatformConfig.getInstance().getAppId() + "/" +
                PlatformConfig.getInstance().getPlatformId());
        sdkParams.put("attach_info", "acme");
        sdkParams.put("cp_order_id", order.orderId);
        // pay runs on the UI thread; an exception is only logged and does not call any pay
        // listener.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.d("UcSinglePurchaseManager charge failed - Exception: " + e.toString() + "\n");
                }
            }
        });
    }

    /**
     * 需要申请的权限
     *
     * @return 权限列表
     */
    @Override
    public String[] getPermissions() {
        return permissions;
    }
}
