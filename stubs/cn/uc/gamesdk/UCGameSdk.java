// Stand-in for the UC game SDK (a channel SDK with its own login, pay and exit screens). Every answer
// is an event sent later on the main looper to the registered receivers' @Subscribe methods.
// remote(event) is the one entry that plays the player in the SDK's own screens (tests and the start
// use it): 7 pays the next order, 5 closes the next login screen, 23 asks for an account switch.
// Without remote(7) a pay always ends unpaid (event 8). Init answers after a second, as the SDK's own
// start-up check takes time.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import com.braletor.engine_common.SdkImpl.UserCenterImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {
    private static final UCGameSdk SDK = new UCGameSdk();
    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean inited;
    private boolean payNext;
    private boolean failNextLogin;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("initSdk needs an activity");
        }
        ParamInfo info = (ParamInfo) params.get("gameParams");
        inited = info != null && info.getGameId() > 0;
        send(inited ? 1 : 2, inited ? null : "game id is not set", 1000L);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (failNextLogin) {
            failNextLogin = false;
            send(5, "login screen closed by the player");
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences("uc_gamesdk", Activity.MODE_PRIVATE);
        String account = sp.getString("account", null);
        if (account == null) {
            account = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("account", account).apply();
        }
        send(4, account + ":" + UUID.randomUUID());
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        String orderId = (String) params.get("cp_order_id");
        if (!payNext) {
            send(8, "order " + orderId + " was not paid");
            return;
        }
        payNext = false;
        // The channel's server calls the notify_url of the order: the user center learns it was paid.
        UserCenterImpl.getInstance().orderPaid(orderId);
        Bundle info = new Bundle();
        info.putString("cp_order_id", orderId);
        info.putString("order_amount", (String) params.get("order_amount"));
        send(7, info);
    }

    public void exit(Activity activity, Object listener) throws AliLackActivityException, AliNotInitException {
        check(activity);
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(15, "exit");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(16, "cancel");
                    }
                })
                .show();
    }

    public void remote(int event) {
        if (event == 7) {
            payNext = true;
        } else if (event == 5) {
            failNextLogin = true;
        } else if (event == 23) {
            send(23, "account switch");
        }
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException("no activity");
        }
        if (!inited) {
            throw new AliNotInitException("UC SDK is not initialised");
        }
    }

    private void send(int event, Object arg) {
        send(event, arg, 0L);
    }

    private void send(final int event, final Object arg, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe == null || subscribe.event() != event) {
                            continue;
                        }
                        try {
                            method.setAccessible(true);
                            if (method.getParameterTypes().length == 0) {
                                method.invoke(receiver);
                            } else {
                                method.invoke(receiver, arg);
                            }
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }, delayMillis);
    }
}
