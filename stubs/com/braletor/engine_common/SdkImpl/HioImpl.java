// Stand-in for the maker's engine SDK (engine_common): the Hio attribution SDK. It only remembers that it was
// started.
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

public class HioImpl {
    private static final HioImpl INSTANCE = new HioImpl();
    public Application application;

    public static HioImpl getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
