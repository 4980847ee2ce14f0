// Stand-in for the anti-addiction library. It keeps each player's verified age in SharedPreferences,
// answers a login's check through the loader listener, asks the channel to verify an unverified
// player, shows a plain ID-card form and a plain tips dialog, and counts play time a minute at a time.
package com.outfit7.talkingfriends.jinke;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.outfit7.talkingfriends.jinke.listener.ChannnelVerificationCallBack;
import com.outfit7.talkingfriends.jinke.listener.IsVerificationCallBack;
import com.outfit7.talkingfriends.jinke.listener.LimitMoneyListener;
import com.outfit7.talkingfriends.jinke.listener.LoaderIsVerifyListener;
import com.outfit7.talkingfriends.jinke.listener.OnLimitBeforeLoginListener;
import com.outfit7.talkingfriends.jinke.listener.RemainingTimeCallback;
import com.outfit7.talkingfriends.jinke.listener.VerificationResultCallBack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LimitUtils {
    private static final LimitUtils INSTANCE = new LimitUtils();
    /** Minutes of play a session allows. */
    private static final int PLAY_MINUTES = 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private String storeName;
    private String openId = "";
    private int accountType;
    private boolean verificationOpen = true;
    private boolean channelChecking;
    private int minutesLeft = -1;
    private ChannelVerifyInterface channelVerifyInterface;
    private LimitMoneyListener limitMoneyListener;
    private OnLimitBeforeLoginListener beforeLoginListener;
    private LoaderIsVerifyListener loaderListener;
    private VerificationResultCallBack verificationResultCallBack;
    private RemainingTimeCallback remainingTimeCallback;
    private ChannnelVerificationCallBack channnelVerificationCallBack;
    private final Runnable minute = new Runnable() {
        @Override
        public void run() {
            minutesLeft--;
            if (remainingTimeCallback != null) {
                remainingTimeCallback.remainingTime(minutesLeft);
            }
            if (minutesLeft > 0) {
                handler.postDelayed(this, 60000L);
            }
        }
    };

    public interface ChannelVerifyInterface {
        void channelVerify();
    }

    public static LimitUtils getInstance() {
        return INSTANCE;
    }

    /** The age that an 18-character ID number with a real birth date gives, or -1. */
    public static int ageOf(String name, String idCard) {
        if (TextUtils.isEmpty(name) || idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Date birth = format.parse(idCard.substring(6, 14));
            Calendar born = Calendar.getInstance();
            born.setTime(birth);
            Calendar now = Calendar.getInstance();
            if (born.after(now)) {
                return -1;
            }
            int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            return now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
        } catch (Exception e) {
            return -1;
        }
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("jinke_limit", Context.MODE_PRIVATE);
    }

    private int storedAge() {
        return prefs().getInt("age_" + openId, 0);
    }

    private void storeAge(int age) {
        prefs().edit().putInt("age_" + openId, age).apply();
    }

    public void init(Activity activity, String storeName) {
        this.activity = activity;
        this.storeName = storeName;
    }

    public void setChannelVerifyInterface(ChannelVerifyInterface channelVerifyInterface) {
        this.channelVerifyInterface = channelVerifyInterface;
    }

    public void setLimitMoneyListener(LimitMoneyListener limitMoneyListener) {
        this.limitMoneyListener = limitMoneyListener;
    }

    public void setLimitBeforLoginListener(OnLimitBeforeLoginListener beforeLoginListener) {
        this.beforeLoginListener = beforeLoginListener;
    }

    public void setLoaderListener(LoaderIsVerifyListener loaderListener) {
        this.loaderListener = loaderListener;
    }

    public void setVerificationResultCallBack(VerificationResultCallBack verificationResultCallBack) {
        this.verificationResultCallBack = verificationResultCallBack;
    }

    public void setRemainingTimeCallback(RemainingTimeCallback remainingTimeCallback) {
        this.remainingTimeCallback = remainingTimeCallback;
    }

    public void setChannnelVerificationCallBack(ChannnelVerificationCallBack channnelVerificationCallBack) {
        this.channnelVerificationCallBack = channnelVerificationCallBack;
    }

    public void setIsVerificationOpen(boolean isVerificationOpen, boolean passVeriftTime) {
        verificationOpen = isVerificationOpen;
    }

    public void accountType(int accountType) {
        this.accountType = accountType;
    }

    public void checkIsVerify(String openId) {
        this.openId = openId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean verified = storedAge() > 0;
                if (loaderListener != null) {
                    loaderListener.onLoaderSuccess(verificationOpen, verified);
                }
                if (verificationOpen && !verified && channelVerifyInterface != null) {
                    channelChecking = true;
                    channelVerifyInterface.channelVerify();
                }
            }
        });
    }

    public void saveVeriftStateAndAge(int age) {
        storeAge(age);
        if (channelChecking && channnelVerificationCallBack != null) {
            channnelVerificationCallBack.onSuccess(info(age));
        }
        channelChecking = false;
    }

    public void cleanVeriftStateAndAge() {
        prefs().edit().remove("age_" + openId).apply();
    }

    private static String info(int age) {
        return "{\"code\":0,\"verified\":true,\"age\":" + age + "}";
    }

    public void getVerificationInfo(final IsVerificationCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int age = storedAge();
                if (age > 0) {
                    callBack.onSuccess(info(age));
                } else {
                    callBack.onFail("no verification stored", -1);
                }
            }
        });
    }

    /** Tells the player that verification failed; its login button asks for a login. */
    public void showAgainTipsActivity() {
        if (channelChecking && channnelVerificationCallBack != null) {
            channnelVerificationCallBack.onFail("channel verification failed", -1);
        }
        channelChecking = false;
        new AlertDialog.Builder(activity).setTitle("实名认证").setMessage("根据国家规定，请登录并完成实名认证后继续游戏。")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (beforeLoginListener != null) {
                            beforeLoginListener.onClick();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** The ID-card form: a name and an ID number; OK checks them and stores the age. */
    public void showJinkeIDCardView() {
        final EditText name = new EditText(activity);
        name.setHint("姓名");
        final EditText idCard = new EditText(activity);
        idCard.setHint("身份证号");
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(name);
        form.addView(idCard);
        new AlertDialog.Builder(activity).setTitle("实名认证").setMessage("请输入姓名和身份证号").setView(form)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int age = ageOf(name.getText().toString(), idCard.getText().toString());
                        if (age < 0) {
                            answerForm(null, "name or id card number not valid");
                            return;
                        }
                        storeAge(age);
                        answerForm(info(age), null);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answerForm(null, "verification canceled");
                    }
                })
                .show();
    }

    private void answerForm(String success, String failure) {
        if (verificationResultCallBack == null) {
            return;
        }
        if (success != null) {
            verificationResultCallBack.onSuccess(success);
        } else {
            verificationResultCallBack.onFail(failure, -1);
        }
    }

    public void scheduleTimeStart() {
        handler.removeCallbacks(minute);
        minutesLeft = PLAY_MINUTES;
        handler.postDelayed(minute, 60000L);
    }

    public void onPause() {
        handler.removeCallbacks(minute);
    }

    public void onResume() {
        handler.removeCallbacks(minute);
        if (minutesLeft > 0) {
            handler.postDelayed(minute, 60000L);
        }
    }

    public void onLogout() {
        handler.removeCallbacks(minute);
        minutesLeft = -1;
        openId = "";
    }
}
