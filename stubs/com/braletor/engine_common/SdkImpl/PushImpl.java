// Stand-in for the maker's engine SDK (engine_common): the push service. The token is made for this
// app and device and kept in preferences. deliver is the one entry that plays the push server.
package com.braletor.engine_common.SdkImpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.braletor.engine_common.listener.IPushListener;

import java.util.UUID;

public class PushImpl {
    private static final PushImpl INSTANCE = new PushImpl();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private IPushListener listener;

    public static PushImpl getInstance() {
        return INSTANCE;
    }

    static String token(Context context, String service) {
        SharedPreferences sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        if (!sp.contains(service)) {
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = context.getPackageName() + ":" + device + ":" + service;
            sp.edit().putString(service, UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "")).apply();
        }
        return sp.getString(service, null);
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setPushListener(IPushListener listener) {
        this.listener = listener;
    }

    public void register() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (context == null) {
                    listener.onRegisterFail("push is not initialised");
                } else {
                    listener.onRegisterSuccess(token(context, "push"));
                }
            }
        });
    }

    public void deliver(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMessage(message);
                }
            }
        });
    }
}
