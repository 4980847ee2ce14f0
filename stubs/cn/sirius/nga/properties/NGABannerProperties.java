// Stand-in for the NGA ad SDK: a banner ad request, drawn into the given container.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties {
    public NGABannerProperties(Activity activity, String appId, String positionId, ViewGroup container) {
        super(activity, appId, positionId, container);
    }

    public void setListener(NGABannerListener listener) {
        this.listener = listener;
    }
}
