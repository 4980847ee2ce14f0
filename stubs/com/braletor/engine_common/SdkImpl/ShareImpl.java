// Stand-in for the maker's engine SDK (engine_common): the share SDK. It hands the text and link to
// Android's share sheet and answers success once the sheet is started (Android reports nothing more).
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.braletor.engine_common.listener.IShareCallback;

public class ShareImpl {
    private static final ShareImpl INSTANCE = new ShareImpl();
    private Application application;

    public static ShareImpl getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void showShare(Activity activity, final int sharePlatform, String shareType, String caption, String content,
                          String image_url, String url, String linkTitle, String linkDescription,
                          final IShareCallback callback) {
        final boolean empty = TextUtils.isEmpty(content) && TextUtils.isEmpty(url);
        if (!empty) {
            StringBuilder text = new StringBuilder();
            for (String part : new String[]{content, linkTitle, linkDescription, url}) {
                if (!TextUtils.isEmpty(part)) {
                    text.append(text.length() > 0 ? "\n" : "").append(part);
                }
            }
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, caption).putExtra(Intent.EXTRA_TEXT, text.toString());
            activity.startActivity(Intent.createChooser(send, caption));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (empty) {
                    callback.onFail();
                } else {
                    callback.onSuccess(sharePlatform);
                }
            }
        });
    }
}
