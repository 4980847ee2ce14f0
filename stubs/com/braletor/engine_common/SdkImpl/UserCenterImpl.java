// Stand-in for the maker's engine SDK (engine_common): the user center, the maker's account, order
// and verification server, answered locally. Every answer comes later on the main looper, computed
// from the call and this install's state; an empty or malformed required value is refused.
// orderPaid is the one entry that plays the remote side: the channel's server reporting an order paid.
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.braletor.engine_common.listener.IABTestVersionLoadListener;
import com.braletor.engine_common.listener.ICreateOrderListener;
import com.braletor.engine_common.listener.IHotUpdateLoadListener;
import com.braletor.engine_common.listener.IIdCardVerificationResultListener;
import com.braletor.engine_common.listener.IIsFirstRunListener;
import com.braletor.engine_common.listener.IIsVerificationResultListener;
import com.braletor.engine_common.listener.ILoaderLister;
import com.braletor.engine_common.listener.ILoginListener;
import com.braletor.engine_common.listener.IObtainSignListener;
import com.braletor.engine_common.listener.IPayListener;
import com.braletor.engine_common.listener.IPhotoAlbumListener;
import com.braletor.engine_common.listener.ISensorListener;
import com.braletor.engine_common.listener.IThirdLoginListener;
import com.braletor.engine_common.listener.IThirdVerificationResultListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.utils.SpUtils;
import com.braletor.utils.TrackSdkConfig;
import com.outfit7.talkingfriends.jinke.LimitUtils;
import com.outfit7.talkingfriends.jinke.listener.IsVerificationCallBack;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UserCenterImpl {
    private static final UserCenterImpl INSTANCE = new UserCenterImpl();
    private static final int REQUEST_PHOTO_ALBUM = 1005;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    public final List<String> events = new ArrayList<>();
    private Context context;
    private Activity activity;
    private String openId;
    private String o7Uid;
    private IIsFirstRunListener firstLoginListener;
    private IPhotoAlbumListener photoAlbumListener;
    private ISensorListener sensorListener;
    private SensorEventListener sensorEventListener;
    private IPayListener payListener;
    private ILoginListener loginListener;
    private IThirdLoginListener thirdLoginListener;
    private ICreateOrderListener createOrderListener;
    private IObtainSignListener obtainSignListener;
    private IIsVerificationResultListener verificationResultListener;
    private IThirdVerificationResultListener thirdVerificationResultListener;
    private IIdCardVerificationResultListener idCardVerificationResultListener;

    public static UserCenterImpl getInstance() {
        return INSTANCE;
    }

    private void later(Runnable runnable) {
        handler.post(runnable);
    }

    private SharedPreferences prefs() {
        return (context != null ? context : activity).getSharedPreferences("user_center", Context.MODE_PRIVATE);
    }

    /** The text's digest with the named algorithm, as lower-case hex. */
    private static String digest(String algorithm, String text) throws Exception {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
        return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public void shareInit(Activity activity) {
        this.activity = activity;
    }

    public void onStart() {
        LogUtils.d("UserCenterImpl--onStart");
    }

    public void onResume(Activity activity) {
        this.activity = activity;
        listenSensors(true);
    }

    public void onPause(Activity activity) {
        listenSensors(false);
    }

    public void onStop() {
        LogUtils.d("UserCenterImpl--onStop");
    }

    public void onDestroy() {
        activity = null;
    }

    public void unregisterBroadrecevicer() {
        listenSensors(false);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("UserCenterImpl--onRequestPermissionsResult: " + requestCode);
    }

    public void setIsFirstRunListener(final IIsFirstRunListener listener) {
        later(new Runnable() {
            @Override
            public void run() {
                boolean first = !prefs().getBoolean("has_run", false);
                prefs().edit().putBoolean("has_run", true).apply();
                listener.onFirstRunNotify(first);
            }
        });
    }

    public void setIsFirstLoginListener(IIsFirstRunListener listener) {
        firstLoginListener = listener;
    }

    public void setHotUpdateLoadListener(final IHotUpdateLoadListener listener) {
        later(new Runnable() {
            @Override
            public void run() {
                try {
                    String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                    listener.getHotUpdateConfigCallBack(new JSONObject().put("version_name", version)
                            .put("has_update", false).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setABTestVersionLoadListener(final IABTestVersionLoadListener listener) {
        later(new Runnable() {
            @Override
            public void run() {
                String installId = prefs().getString("install_id", null);
                if (installId == null) {
                    installId = UUID.randomUUID().toString();
                    prefs().edit().putString("install_id", installId).apply();
                }
                String group = (installId.hashCode() & 1) == 0 ? "A" : "B";
                try {
                    listener.getABTestVersionCallBack(new JSONObject().put("ab_test_version", group).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setPhotoAlbumListener(IPhotoAlbumListener listener) {
        photoAlbumListener = listener;
    }

    /** Starts Android's image picker; the picked image comes back through onActivityResult. */
    public void openPhotoAlbum(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PHOTO_ALBUM);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PHOTO_ALBUM || photoAlbumListener == null) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || uri == null) {
            photoAlbumListener.onFail("no image picked");
            return;
        }
        File file = new File(activity.getCacheDir(), "album_" + System.currentTimeMillis() + ".img");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            photoAlbumListener.onSuccess(file.getAbsolutePath());
        } catch (Exception e) {
            photoAlbumListener.onFail("picked image not readable: " + e.getMessage());
        }
    }

    public void setSensorListener(ISensorListener listener) {
        sensorListener = listener;
        listenSensors(true);
    }

    private void listenSensors(boolean on) {
        if (activity == null) {
            return;
        }
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (sensorEventListener != null) {
            manager.unregisterListener(sensorEventListener);
            sensorEventListener = null;
        }
        if (!on || sensorListener == null) {
            return;
        }
        sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                String data;
                try {
                    data = new JSONObject().put("x", event.values[0]).put("y", event.values[1])
                            .put("z", event.values[2]).toString();
                } catch (Exception e) {
                    return;
                }
                if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                    sensorListener.onGravity(data);
                } else {
                    sensorListener.onGyroscope(data);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        for (int type : new int[]{Sensor.TYPE_GRAVITY, Sensor.TYPE_GYROSCOPE}) {
            Sensor sensor = manager.getDefaultSensor(type);
            if (sensor != null) {
                manager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    /** Loads this install's distributor and channel ids into the app preferences; needs init. */
    public void setLoaderListener(final ILoaderLister listener) {
        later(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    listener.onFail();
                    return;
                }
                SpUtils.get(context).edit()
                        .putInt("distributor_id", parse(TrackSdkConfig.getInstance().get("distributor_id")))
                        .putInt("channel_id", parse(TrackSdkConfig.getInstance().get("channel_id"))).apply();
                listener.onSuccess();
            }
        });
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setPayListener(IPayListener listener) {
        payListener = listener;
    }

    public void setLoginListener(ILoginListener listener) {
        loginListener = listener;
    }

    public void setThirdLoginListener(IThirdLoginListener listener) {
        thirdLoginListener = listener;
    }

    public void setCreateOrderListener(ICreateOrderListener listener) {
        createOrderListener = listener;
    }

    public void setObtainSignListener(IObtainSignListener listener) {
        obtainSignListener = listener;
    }

    public void setIsVerificationResultListener(IIsVerificationResultListener listener) {
        verificationResultListener = listener;
    }

    public void setThirdVerificationResultLister(IThirdVerificationResultListener listener) {
        thirdVerificationResultListener = listener;
    }

    public void setIdCardVerificationResultLister(IIdCardVerificationResultListener listener) {
        idCardVerificationResultListener = listener;
    }

    /**
     * Logs a channel account in: the message's extra_str holds the channel sid "account:session".
     * The open id follows the account, the token the session.
     */
    public void loginThirdAccount(final String thirdLoginMessage) {
        later(new Runnable() {
            @Override
            public void run() {
                if (thirdLoginListener == null) {
                    return;
                }
                JSONObject answer;
                boolean first;
                try {
                    String sid = new JSONObject(new JSONObject(thirdLoginMessage).getString("extra_str")).getString("sid");
                    String id = "jk" + digest("MD5", sid.split(":")[0]).substring(0, 16);
                    first = !prefs().getBoolean("logged_in_" + id, false);
                    prefs().edit().putBoolean("logged_in_" + id, true).apply();
                    answer = new JSONObject().put("open_id", id).put("access_token", digest("MD5", sid))
                            .put("is_first_login", first);
                    openId = id;
                } catch (Exception e) {
                    thirdLoginListener.onFail(1006, "third login message refused: " + thirdLoginMessage);
                    return;
                }
                thirdLoginListener.onSuccess(0, answer.toString());
                if (firstLoginListener != null) {
                    firstLoginListener.onFirstRunNotify(first);
                }
            }
        });
    }

    public void logout() {
        openId = null;
        if (loginListener != null) {
            loginListener.onLogoutSuccess();
        }
    }

    public void bindO7UID(String uid) {
        o7Uid = uid;
    }

    public void customizeEvent(int id, Object value) {
        events.add(id + ": " + value);
    }

    public void launchPurchase(final String iapId, final String cpOrderId, final String gameCallbackInfo,
                               final int realCurrencyAmount, final String realCurrencyType, int serverId,
                               String roleId, String roleName, int roleCTime, int roleLevel, int vipLevel,
                               final String goodsName) {
        later(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(iapId)) {
                    createOrderListener.onFail(1001, "iap_id is empty");
                    return;
                }
                if (realCurrencyAmount <= 0) {
                    createOrderListener.onFail(1002, "real_currency_amount must be above 0");
                    return;
                }
                String orderId = "JK" + System.currentTimeMillis() + orders.size();
                try {
                    JSONObject order = new JSONObject().put("order_id", orderId).put("iap_id", iapId)
                            .put("cp_order_id", cpOrderId).put("real_currency_amount", realCurrencyAmount)
                            .put("real_currency_type", realCurrencyType).put("goods_name", goodsName)
                            .put("extra_params", gameCallbackInfo);
                    orders.put(orderId, order);
                    createOrderListener.onSuccess(0, order.toString());
                } catch (Exception e) {
                    createOrderListener.onFail(1000, e.getMessage());
                }
            }
        });
    }

    public void orderPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /** Answers the pay listener from the order's paid state. */
    public void verifyOrder(final String orderId) {
        later(new Runnable() {
            @Override
            public void run() {
                if (payListener == null) {
                    return;
                }
                JSONObject order = orders.get(orderId);
                try {
                    if (order != null && paidOrders.contains(orderId)) {
                        payListener.onSuccess(0, new JSONObject().put("realAmount", order.getInt("real_currency_amount"))
                                .put("iap_id", order.getString("iap_id")).put("order_id", orderId).toString());
                    } else {
                        payListener.onFail(1003, new JSONObject().put("order_id", orderId)
                                .put("message", order == null ? "no such order" : "order not paid").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Signs the text with the named digest (MD5, SHA-1, SHA-256) as lower-case hex. */
    public void obtainSign(final String signStr, final String signType) {
        later(new Runnable() {
            @Override
            public void run() {
                try {
                    obtainSignListener.onSuccess(0, digest(signType, signStr));
                } catch (Exception e) {
                    obtainSignListener.onFail(1005, "cannot sign with " + signType);
                }
            }
        });
    }

    /** The logged-in player's verification, from what the anti-addiction library stored. */
    public void isRealNameVerification() {
        later(new Runnable() {
            @Override
            public void run() {
                if (openId == null) {
                    verificationResultListener.onFail("no account is logged in", 1203);
                    return;
                }
                LimitUtils.getInstance().getVerificationInfo(new IsVerificationCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        answerVerification(true);
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        answerVerification(false);
                    }
                });
            }
        });
    }

    private void answerVerification(boolean verified) {
        try {
            verificationResultListener.onSuccess(new JSONObject().put("code", 0).put("verification_open", true)
                    .put("verified", verified).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void thirdVerificationInfo(final int state) {
        later(new Runnable() {
            @Override
            public void run() {
                if (state > 0) {
                    thirdVerificationResultListener.onSuccess("{\"code\":0,\"state\":" + state + "}");
                } else {
                    thirdVerificationResultListener.onFail("channel verification state " + state, -1);
                }
            }
        });
    }

    public void IdCardVerification(final String userName, final String idCard) {
        later(new Runnable() {
            @Override
            public void run() {
                int age = LimitUtils.ageOf(userName, idCard);
                if (age < 0) {
                    idCardVerificationResultListener.onFail("name or id card number not valid", -1);
                } else {
                    idCardVerificationResultListener.onSuccess("{\"code\":0,\"verified\":true,\"age\":" + age + "}");
                }
            }
        });
    }
}
