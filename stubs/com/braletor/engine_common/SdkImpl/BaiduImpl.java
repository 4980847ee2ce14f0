// Stand-in for the maker's engine SDK (engine_common): the Baidu attribution SDK. It only remembers that it was
// started.
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

public class BaiduImpl {
    private static final BaiduImpl INSTANCE = new BaiduImpl();
    public Application application;

    public static BaiduImpl getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
