// Stand-in for the maker's engine SDK (engine_common): the Huawei push SDK. It only remembers that it was
// started.
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

public class HuaweianaImpl {
    private static final HuaweianaImpl INSTANCE = new HuaweianaImpl();
    public Application application;

    public static HuaweianaImpl getInstance() {
        return INSTANCE;
    }

    public void initPush(Application application) {
        this.application = application;
    }
}
