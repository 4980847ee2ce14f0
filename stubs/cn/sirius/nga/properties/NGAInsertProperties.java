// Stand-in for the NGA ad SDK: a insert ad request, shown over the activity.
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAInsertProperties extends NGAProperties {
    public NGAInsertProperties(Activity activity, String appId, String positionId) {
        super(activity, appId, positionId, null);
    }

    public void setListener(NGAInsertListener listener) {
        this.listener = listener;
    }
}
