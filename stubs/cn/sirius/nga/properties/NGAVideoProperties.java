// Stand-in for the NGA ad SDK: a video ad request, shown over the activity.
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties extends NGAProperties {
    public NGAVideoProperties(Activity activity, String appId, String positionId) {
        super(activity, appId, positionId, null);
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }
}
