// Stand-in for the NGA ad SDK: what an ad request names (app, position, where it shows, who hears).
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class NGAProperties {
    public final Activity activity;
    public final String appId;
    public final String positionId;
    public final ViewGroup container;
    public NGAdListener listener;

    protected NGAProperties(Activity activity, String appId, String positionId, ViewGroup container) {
        this.activity = activity;
        this.appId = appId;
        this.positionId = positionId;
        this.container = container;
    }
}
