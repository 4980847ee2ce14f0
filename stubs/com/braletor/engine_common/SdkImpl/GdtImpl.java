// Stand-in for the maker's engine SDK (engine_common): the Gdt attribution SDK. It only remembers that it was
// started and with which activity it was last resumed.
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

public class GdtImpl {
    private static final GdtImpl INSTANCE = new GdtImpl();
    public Application application;
    public Activity resumed;

    public static GdtImpl getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void startApp(Activity activity) {
        resumed = activity;
    }
}
