// Stand-in for the maker's engine SDK (engine_common): the TrackingIO attribution SDK. It only remembers that it was
// started.
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

public class TrackingIoImpl {
    private static final TrackingIoImpl INSTANCE = new TrackingIoImpl();
    public Application application;

    public static TrackingIoImpl getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
