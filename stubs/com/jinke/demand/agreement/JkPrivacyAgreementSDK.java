// Stand-in for the privacy agreement SDK. Until the player accepts, a plain dialog (agree, disagree)
// shows on the first activity that resumes; agreeing tells the application's listener, disagreeing
// finishes that activity. An acceptance stored earlier is answered without a dialog. Account deletion
// deletes the account that EventBus event 7124 (login success) named.
package com.jinke.demand.agreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.jinke.demand.agreement.listener.ICancelAccountDataListener;
import com.jinke.demand.agreement.util.PrivacyAgreementBuild;
import com.jinke.demand.agreement.util.SharedPreferencesUtils;

public class JkPrivacyAgreementSDK {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Application sApplication;
    private static PrivacyAgreementBuild sBuild;
    private static JkPrivacyAgreement.ApplicationListener sListener;
    private static boolean sAnswered;
    private static AlertDialog sDialog;
    private static Activity sDialogActivity;
    private static String sOpenId;

    static {
        EventBus.getInstance().addListener(7124, new EventListener() {
            @Override
            public void onEvent(int id, Object obj) {
                sOpenId = (String) obj;
            }
        });
    }

    public static void registerInit(Application application, PrivacyAgreementBuild build) {
        sApplication = application;
        sBuild = build;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                setReplayApplicationListener(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static boolean accepted() {
        return SharedPreferencesUtils.getSpBoolean(sApplication, "agree_privacy_agreement");
    }

    public static void registerApplicationListener(final JkPrivacyAgreement.ApplicationListener listener) {
        sListener = listener;
        if (sApplication != null && accepted()) {
            sAnswered = true;
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    listener.agreementAccept();
                }
            });
        }
    }

    /** Shows a still pending agreement on this activity. */
    public static void setReplayApplicationListener(final Activity activity) {
        if (sListener == null || sAnswered || accepted()
                || (sDialog != null && sDialog.isShowing() && !sDialogActivity.isFinishing())) {
            return;
        }
        sDialogActivity = activity;
        sDialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》和《隐私政策》，同意后开始游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sAnswered = true;
                        sListener.agreementAccept();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sAnswered = true;
                        activity.finish();
                    }
                })
                .show();
    }

    public static void cancelAccountData(final ICancelAccountDataListener listener) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (sOpenId == null) {
                    listener.onFail("no account is logged in", -1);
                    return;
                }
                String deleted = sOpenId;
                sOpenId = null;
                listener.onSuccess("account " + deleted + " deleted");
            }
        });
    }
}
