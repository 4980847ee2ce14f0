// Stand-in for the NGA ad SDK (an ad network, not rebuilt). Answers come later on the main looper:
// init fails for an empty app id; a load with an empty app or position id fails, else it is requested
// and ready. Shown ads are a plain coloured "AD" box: a banner stays until closeAd, an insert closes at
// once, a video completes then closes, a welcome ad ticks each second for three seconds then closes.
// remote(code) is the one entry that plays the ad network: it answers the next load with that error
// (no ad to fill, say).
package cn.sirius.nga;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGABannerProperties;

import java.util.Map;

public class NGASDK {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int nextError;

    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    public void init(Activity activity, Map<String, Object> params, final InitCallback callback) {
        final Object appId = params.get("appId");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || TextUtils.isEmpty(appId.toString())) {
                    callback.fail(new IllegalArgumentException("appId is empty"));
                } else {
                    callback.success();
                }
            }
        });
    }

    public void loadAd(final NGAProperties properties) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(properties.appId) || TextUtils.isEmpty(properties.positionId)) {
                    properties.listener.onErrorAd(4001, "app id or position id is empty");
                    return;
                }
                if (nextError != 0) {
                    properties.listener.onErrorAd(nextError, "the ad network has no ad for this request");
                    nextError = 0;
                    return;
                }
                Controller controller = new Controller(properties);
                properties.listener.onRequestAd();
                properties.listener.onReadyAd(controller);
                if (properties instanceof NGAWelcomeProperties) {
                    controller.showAd();
                }
            }
        });
    }

    public void remote(int errorCode) {
        nextError = errorCode;
    }

    private class Controller implements NGABannerController, NGAInsertController, NGAVideoController {
        private final NGAProperties properties;
        private TextView adView;

        Controller(NGAProperties properties) {
            this.properties = properties;
        }

        @Override
        public void showAd() {
            boolean banner = properties instanceof NGABannerProperties;
            if (properties.container != null) {
                adView = new TextView(properties.activity);
                adView.setText("AD");
                adView.setGravity(Gravity.CENTER);
                adView.setTextColor(Color.WHITE);
                adView.setBackgroundColor(banner ? Color.rgb(230, 120, 0) : Color.rgb(0, 90, 180));
                float density = properties.activity.getResources().getDisplayMetrics().density;
                properties.container.addView(adView, banner
                        ? new ViewGroup.LayoutParams((int) (320 * density), (int) (50 * density))
                        : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    properties.listener.onShowAd();
                    if (properties.listener instanceof NGAVideoListener) {
                        ((NGAVideoListener) properties.listener).onCompletedAd();
                    }
                    if (!(properties instanceof NGABannerProperties) && !(properties instanceof NGAWelcomeProperties)) {
                        properties.listener.onCloseAd();
                    }
                }
            });
            if (properties.listener instanceof NGAWelcomeListener) {
                for (int second = 1; second <= 3; second++) {
                    final long left = (3 - second) * 1000L;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((NGAWelcomeListener) properties.listener).onTimeTickAd(left);
                            if (left == 0) {
                                closeAd();
                            }
                        }
                    }, second * 1000L);
                }
            }
        }

        @Override
        public void closeAd() {
            if (adView != null && adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    properties.listener.onCloseAd();
                }
            });
        }
    }
}
