// Stand-in for the maker's engine SDK (engine_common): the iQiyi attribution SDK. It only remembers that it was
// started.
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

public class AiqiyiImpl {
    private static final AiqiyiImpl INSTANCE = new AiqiyiImpl();
    public Application application;

    public static AiqiyiImpl getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
