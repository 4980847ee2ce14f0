// Stand-in for the NGA ad SDK: a welcome ad request, drawn into the given container.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAWelcomeProperties extends NGAProperties {
    public NGAWelcomeProperties(Activity activity, String appId, String positionId, ViewGroup container) {
        super(activity, appId, positionId, container);
    }

    public void setListener(NGAWelcomeListener listener) {
        this.listener = listener;
    }
}
