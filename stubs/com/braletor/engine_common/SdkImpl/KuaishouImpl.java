// Stand-in for the maker's engine SDK (engine_common): the Kuaishou attribution SDK. It only remembers that it was
// started and with which activity it was last resumed.
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

public class KuaishouImpl {
    private static final KuaishouImpl INSTANCE = new KuaishouImpl();
    public Application application;
    public Activity resumed;

    public static KuaishouImpl getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void onResume(Activity activity) {
        resumed = activity;
    }

    public void onPause(Activity activity) {
        resumed = null;
    }
}
