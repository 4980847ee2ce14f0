// Stand-in for the maker's engine SDK (engine_common): the Toutiao attribution SDK. It only remembers that it was
// started and with which activity it was last resumed.
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

public class ToutiaoImpl {
    private static final ToutiaoImpl INSTANCE = new ToutiaoImpl();
    public Application application;
    public Activity resumed;

    public static ToutiaoImpl getInstance() {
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
