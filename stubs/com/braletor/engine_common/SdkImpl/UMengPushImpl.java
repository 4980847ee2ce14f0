// Stand-in for the maker's engine SDK (engine_common): the UMeng push SDK. Registration answers a
// token made for this app and device once init has run, an error before.
package com.braletor.engine_common.SdkImpl;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.braletor.engine_common.listener.IUmengRegisterListener;

public class UMengPushImpl {
    private static final UMengPushImpl INSTANCE = new UMengPushImpl();
    private Application application;
    private int activitiesCreated;

    public static UMengPushImpl getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void onCreate() {
        activitiesCreated++;
    }

    public void register(final IUmengRegisterListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (application == null) {
                    listener.fail("UMeng push is not initialised");
                } else {
                    listener.success(PushImpl.token(application, "umeng"));
                }
            }
        });
    }
}
