/*
 * Acts as the Android host activity for a Unity game and the bridge between that game and several
 * SDK wrappers. Results from login, payment, ads, push, sensors, real-name verification,
 * permissions, photo cropping and customer service all reach listeners here, which build JSON and
 * pass it to sendMessageToUnity. That method delivers each message to the JKSdk game object on the
 * UI thread. Calls from the game arrive as public methods, and most of them post to the UI thread
 * before using AdImpl. Lifecycle callbacks are forwarded to UserCenterImpl, O7SdkImpl and
 * LimitUtils and fired on EventBus under negative ids, while onEvent handles EventBus ids 1100 to
 * 1104 and -5000. onCreate must run first because it creates every singleton field the other
 * methods use.
 */
package com.braletor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.jinke.demand.agreement.JkPrivacyAgreementSDK;
import com.jinke.demand.agreement.listener.ICancelAccountDataListener;
import com.braletor.contract.CaptureScreenListener;
import com.braletor.engine_common.SdkImpl.AdImpl;
import com.braletor.engine_common.SdkImpl.CssImpl;
import com.braletor.engine_common.SdkImpl.MapImpl;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.PushImpl;
import com.braletor.engine_common.SdkImpl.ShareImpl;
import com.braletor.engine_common.SdkImpl.UMengPushImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.engine_common.listener.IABTestVersionLoadListener;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;
import com.braletor.engine_common.listener.ICreateOrderListener;
import com.braletor.engine_common.listener.ICustomServiceListener;
import com.braletor.engine_common.listener.ICustomServiceNotificationListener;
import com.braletor.engine_common.listener.IGameFriendsListener;
import com.braletor.engine_common.listener.IHotUpdateLoadListener;
import com.braletor.engine_common.listener.IIdCardVerificationResultListener;
import com.braletor.engine_common.listener.IIsFirstRunListener;
import com.braletor.engine_common.listener.IIsVerificationResultListener;
import com.braletor.engine_common.listener.ILoaderLister;
import com.braletor.engine_common.listener.ILoginListener;
import com.braletor.engine_common.listener.IMapEventListener;
import com.braletor.engine_common.listener.IObtainSignListener;
import com.braletor.engine_common.listener.IPayListener;
import com.braletor.engine_common.listener.IPhotoAlbumListener;
import com.braletor.engine_common.listener.IPushListener;
import com.braletor.engine_common.listener.ISensorListener;
import com.braletor.engine_common.listener.IShareCallback;
import com.braletor.engine_common.listener.IShareListener;
import com.braletor.engine_common.listener.IThirdLoginListener;
import com.braletor.engine_common.listener.IThirdVerificationResultListener;
import com.braletor.engine_common.listener.IUmengRegisterListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.imagecroplib.ImageCropActivity;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.LoginListener;
import com.braletor.lib_billing.common.PayListener;
import com.braletor.lib_billing.common.VerificationInfoListener;
import com.braletor.unityCall.UnityCallImpl;
import com.braletor.utils.CheckPermissionUtils;
import com.braletor.utils.NetworkUtils;
import com.braletor.utils.SpUtils;
import com.braletor.utils.TrackSdkConfig;
import com.outfit7.talkingfriends.jinke.LimitUtils;
import com.outfit7.talkingfriends.jinke.listener.ChannnelVerificationCallBack;
import com.outfit7.talkingfriends.jinke.listener.IsVerificationCallBack;
import com.outfit7.talkingfriends.jinke.listener.LimitMoneyListener;
import com.outfit7.talkingfriends.jinke.listener.LoaderIsVerifyListener;
import com.outfit7.talkingfriends.jinke.listener.OnLimitBeforeLoginListener;
import com.outfit7.talkingfriends.jinke.listener.RemainingTimeCallback;
import com.outfit7.talkingfriends.jinke.listener.VerificationResultCallBack;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EventListener so that initEvent can register this instance on EventBus. onEvent then
 * receives ids 1100 to 1104 and -5000, and ignores any other id through its default branch.
 */
public class MainActivity extends UnityPlayerActivity implements EventListener {
    /**
     * Request codes 1000 to 1003 let onRequestPermissionsResult and onActivityResult tell apart
     * the login and pay permission prompts, the crop screen and permission requests issued by the
     * game. The branches there compare on these exact values, so the four must stay distinct.
     */
    private static final int PERMISSON_REQUESTCODE_LOGIN = 1000;
    private static final int PERMISSON_REQUESTCODE_PAY = 1001;
    private static final int REQUEST_CROP_IMAGE = 1002;
    private static final int PERMISSON_REQUESTCODE_GAME = 1003;
    /**
     * These keys name the fields of the adStatus JSON built by handleAdListener. AD_TYPE,
     * AD_SUB_TYPE, IS_COMPLETE, AD_VIEW_CONFIG and the two eCPM keys are also the keys read from
     * the event map the ad SDK passes in.
     */
    public static final String AD_STATUS = "ad_status";
    public static final String AD_TYPE = "ad_type";
    public static final String AD_SUB_TYPE = "sub_type";
    public static final String IS_GRANTED = "is_granted";
    public static final String IS_COMPLETE = "is_complete";
    public static final String AD_POSITION_ID = "ad_position_id";
    public static final String AD_VIEW_CONFIG = "ad_view_config";
    public static final String AD_ECPM = "ad_ecpm";
    public static final String AD_ECPM_CURRENCY = "ad_ecpm_currency";
    /**
     * Posted on EventBus id 1015 in place of a file path when the game reports that the screen
     * capture failed, so listeners on 1015 must tell a path from this marker.
     */
    public static final String getCaptureScreenFailMsg = "GET CAPTURE FAIL";
    /**
     * The external storage root is resolved once, when the activity object is built. Captures end
     * up at this root plus /unity3d/<app_id>/dessertchain.jpg, and onEvent -5000 adds the app_id
     * directory.
     */
    private final String CAPTURE_SCREEN_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/unity3d";
    private final String CAPTURE_SCREEN_NAME = "/dessertchain.jpg";
    /**
     * Guards setLoginListener so the login listeners are installed only once for each activity
     * instance. onCreate sets it to true after its first call.
     */
    private boolean hasSetLoginListener = false;
    private UnityCallImpl unityCall;
    private MapImpl mMapImpl;
    private AdImpl mAdImpl;
    private O7SdkImpl mO7SdkImpl;
    private PushImpl mPushImpl;
    private int width;
    private int height;

    /**
     * Crop frame size sent to ImageCropActivity as the width and height extras. onCreate replaces
     * the 800 by 800 default with 600 by 800 through initCropRect.
     */
    private int mWidth=800;
    private int mHeight=800;
    /**
     * The radius and the isDrawCircle flag are set together by drawCircle and sent as the radius
     * and isShowCircle extras.
     */
    private int mRadius=400;
    /**
     * Size, quality and alpha for the saved image. initCropParams sets all four, and they are sent
     * as save_width, save_height, save_quality and save_alpha.
     */
    private int mImgWidth=400;
    private int mImgHeight=400;
    private int mCompressRate=100;
    private int mAlpha = 0;
    private boolean isDrawCircle = false;

    /** 是否匿名登录模式*/
    private boolean isAnonymousMode = false;
    /**
     * When true, the verification result listener forwards the raw reply and skips the channel
     * check. isRealNameVerify sets it to false before each request.
     */
    private boolean mVerifyUseCache;

    /**
     * Set to true by each login success path and to false on every failure or logout callback.
     */
    public boolean isLoginSuccess = false;
    /**
     * Open id of the last successful login, copied into the jkopen_id field of O7 events. It stays
     * empty until a login succeeds, so events sent before that carry an empty id.
     */
    private String currentOpenId = "";
    /**
     * Token from the last successful login, returned by getAccessToken. It is null before any
     * login.
     */
    private String mAccessToken;
    /**
     * Read once in onCreate from the TrackSdkConfig key channel_id. Each O7 event converts it with
     * Long.valueOf when it is not empty, so a non-empty value must be a decimal number.
     */
    private String mChannelId;
    /**
     * 登录,登出，关闭账号
     */
    UserCenterImpl userCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first because UnityPlayerActivity creates mUnityPlayer there, and
        // onStop and getUnityPlayer use that field.
        super.onCreate(savedInstanceState);
        // SdkConfig is initialised before setDisplayCutout and the open_o7_ads check below,
        // because both read keys from it.
        SdkConfig.getInstance();
        SdkConfig.init(this);
        setDisplayCutout();
        setFullDisplay();
        JkPrivacyAgreementSDK.setReplayApplicationListener(this);
        // userCenter is created and handed this activity before any listener setter below uses it,
        // including the ones reached from setLoginListener.
        userCenter = UserCenterImpl.getInstance();
        userCenter.onCreate(this);
        userCenter.shareInit(this);
        unityCall = UnityCallImpl.getInstance(this);
        mMapImpl = MapImpl.getInstance();
        mPushImpl = PushImpl.getInstance();
        mAdImpl = AdImpl.getInstance();
        mO7SdkImpl = O7SdkImpl.getInstance();
        // O7SdkImpl receives the same saved state that the activity was given, before any O7 event
        // is added further down.
        mO7SdkImpl.onCreate(this, savedInstanceState);
        // Registers for EventBus ids 1100 to 1104 and -5000 before anything in onCreate posts
        // events.
        initEvent();
        //billing
        try {
            // Any exception from billing start-up is only printed, so onCreate still goes on to
            // install the listeners below.
            BillStartUp.initPurchase(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fires EventBus id -5 with the saved state. It pairs with the negative ids the other
        // lifecycle methods fire.
        EventBus.getInstance().fireEvent(-5,savedInstanceState);

        // On a fresh instance the flag is false here, so the login listeners are installed exactly
        // once. Afterwards the flag makes later setLoginListener calls only log.
        if (!hasSetLoginListener){
            setLoginListener();
            hasSetLoginListener = true;
        }
        // Push is set up only when the launching intent carries hasPushPermission set to true.
        // initPush, setPushListener and registerPush run in that order, so the listener is already
        // in place when registration can report a token.
        if (getIntent().getBooleanExtra("hasPushPermission",false)){
            unityCall.initPush();
            setPushListener();
            unityCall.registerPush();
        }
        // Sets the default crop frame to 600 wide and 800 high. initCropRect can be called again
        // later to change it before a crop starts.
        initCropRect(600,800);

        // This listener and the two after it turn UserCenterImpl notices into game messages:
        // is_first_run carries "true" or "false", while the hot update and AB test data strings
        // are forwarded unchanged.
        userCenter.setIsFirstRunListener(new IIsFirstRunListener() {
            @Override
            public void onFirstRunNotify(boolean isFirstRun) {
                sendMessageToUnity("is_first_run", String.valueOf(isFirstRun));
            }
        });

        userCenter.setHotUpdateLoadListener(new IHotUpdateLoadListener() {
            @Override
            public void getHotUpdateConfigCallBack(String data) {
                sendMessageToUnity("getHotUpdateConfigCallback", data);
            }
        });

        userCenter.setABTestVersionLoadListener(new IABTestVersionLoadListener() {
            @Override
            public void getABTestVersionCallBack(String data) {
                sendMessageToUnity("getABTestVersionCallBack", data);
            }
        });

        // Posts EventBus id 1011 only after the user center listeners above exist.
        EventBus.getInstance().postEvent(1011);
        mChannelId = TrackSdkConfig.getInstance().get("channel_id");
        TrackSdkConfig.getInstance().get("limit_type");
        // Anti-addiction setup runs after unityCall is assigned, because the before-login hook
        // installed there calls unityCall.showLogin.
        initLimitUnits();
        //TOUFANG
        if ("1".equals(TrackSdkConfig.getInstance().get("toufang_upload_pay_on_start"))) {
            // 延时发送购买广播
            Handler handler = new Handler();
            // Runs only when toufang_upload_pay_on_start is "1". The Handler is created on the
            // main thread in onCreate, so the broadcast is sent from that thread 3 * 1000 = 3000
            // ms later.
            handler.postDelayed(new Runnable() {
                public void run() {
                    Log.i("UNITYCALL", "Main post broadcast");

                    // The bundle carries fixed values: one item, currency_amount 100 in CNY,
                    // is_success true and fixed content and payment fields. Only the order id
                    // changes from one launch to the next.
                    Bundle param = new Bundle();
                    param.putString("content_type","jinke");
                    param.putString("content_name","jinke2");
                    param.putString("content_id","7");
                    param.putInt("content_num", 1);
                    param.putString("payment_channel","jinke");
                    // The order id is the current time in whole seconds, for example 12345678 ms
                    // gives "12345", so two broadcasts in the same second share an id.
                    param.putString("order_id",""+System.currentTimeMillis()/1000);
                    param.putString("currency", "CNY");
                    param.putBoolean("is_success", true);
                    param.putInt("currency_amount", 100);

                    Intent intent = new Intent();
                    intent.setAction("com.jinke.action.purchase");
                    intent.putExtras(param);
                    MainActivity.this.sendBroadcast(intent);
                }
            }, 3 * 1000);
        }
        // When open_o7_ads is "0", a splash outcome stored in SpUtils under o7_ads_splash_event is
        // replayed as an O7 ads event. "splash-shown" is sent with no result, any other non-empty
        // value is sent with result request-fail, and an empty value sends nothing.
        if ("0".equals(SdkConfig.getInstance().getKey("open_o7_ads"))) {
            String splash_event = SpUtils.getString(MainActivity.this, "o7_ads_splash_event");
            if (!TextUtils.isEmpty(splash_event)) {
                if (splash_event.equals("splash-shown")) {
                    mO7SdkImpl.addEvent(splash_event,"ads", null, null, null,
                            !TextUtils.isEmpty(mChannelId) ?Long.valueOf(mChannelId) : null,
                            null, null, "", false);
                } else {
                    mO7SdkImpl.addEvent(splash_event,"ads", "request-fail", null, null,
                            !TextUtils.isEmpty(mChannelId) ?Long.valueOf(mChannelId) : null,
                            null, null, "", false);
                }
            }
        }
    }

    /**
     * 设置显示区域
     * 刘海屏
     */
    private void setDisplayCutout() {
        // Above O_MR1 means API 28 and up, where layoutInDisplayCutoutMode exists. This is called
        // again on resume and after login, so it must stay repeatable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && "true".equals(SdkConfig.getInstance().getKey("set_cutout"))) {
            LogUtils.i("MainActivity--set display cutout");
            Window w = getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            // SHORT_EDGES lets the window lay out into the display cutout on the short screen
            // edges. Setting it again is harmless, which matters because onResume and two login
            // paths repeat this call.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            w.setAttributes(lp);
        }
    }

    /**
     * 设置全面屏展示
     */
    private void setFullDisplay() {
        // Applies only when is_open_full_screen is "1" and the API level is 28 or higher. It also
        // sets the same cutout mode as setDisplayCutout, so either switch alone lets the window
        // extend into the cutout.
        if ("1".equals(TrackSdkConfig.getInstance().get("is_open_full_screen"))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                View decorView = getWindow().getDecorView();
                // Hide the status bar.
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                // These visibility flags can be cleared while the activity is in the background,
                // and onResume calls this method again to reapply them.
                decorView.setSystemUiVisibility(uiOptions);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Binds NoNetwork to this activity by reflection on a static bind(Activity) method; invoke
     * gets null as its target because the method is static. If the class or method is absent, the
     * exception is logged and nothing else happens.
     */
    private void netWorkState() {
        try {
            /** 如果三方包有混淆，NoNetwork需要替换成混淆后的名字，或者在混淆文件加白名单 */
            Class noNetwork = Class.forName("com.jinke.lib_nonetwork.NoNetwork");
            Method method = noNetwork.getDeclaredMethod("bind", Activity.class);
            method.setAccessible(true);
            method.invoke(null, this);
            LogUtils.d("MainActivity--network--bind");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("MainActivity--Exception");
        }
    }
    /**
     *设置防沉迷时间，（成人、青少年）接口
     */
    private void initLimitUnits() {
        // LimitUtils gets this activity and the store name first. The three hooks set below are
        // how it calls back into this activity for channel verification, blocked payments and
        // prompts shown before login.
        LimitUtils.getInstance().init(this, TrackSdkConfig.getInstance().get("store_name"));
        LimitUtils.getInstance().setChannelVerifyInterface(new LimitUtils.ChannelVerifyInterface() {
            @Override
            public void channelVerify() {
                LogUtils.d("MainActivity--调起渠道认证窗口");
                // When LimitUtils asks for channel verification, BillStartUp's verify screen
                // opens. A positive state is saved as the verification state and age, a state of
                // zero or below clears both, and a failure shows LimitUtils' retry tips screen.
                BillStartUp.startVerifyActivity(new VerificationInfoListener() {
                    @Override
                    public void verificationSuccess(int state) {
                        LogUtils.d("MainActivity--startVerifyActivity--verificationSuccess:"+state);
                        if (state>0)
                            LimitUtils.getInstance().saveVeriftStateAndAge(state);
                        else
                            LimitUtils.getInstance().cleanVeriftStateAndAge();
                    }

                    @Override
                    public void verificationFail(String msg, int code) {
                        LogUtils.d("MainActivity--startVerifyActivity--verificationFail:"+code+"--msg:"+msg);
                        LimitUtils.getInstance().showAgainTipsActivity();
                    }
                });
            }
        });
        // A payment refused for anti-addiction arrives as a JSON string. Its message field is
        // overwritten with a fixed text and the result is sent as payFail. If msg is not valid
        // JSON, the game receives nothing.
        LimitUtils.getInstance().setLimitMoneyListener(new LimitMoneyListener() {
            @Override
            public void limitMoney(int code,String msg) {
                LogUtils.d("MainActivity--limitMoney--code:"+code+"--msg:"+msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    jsonObject.put("message", "防沉迷充值错误");
                    sendMessageToUnity("payFail", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // A tap in the anti-addiction prompt shown before login opens the login screen through
        // unityCall.
        LimitUtils.getInstance().setLimitBeforLoginListener(new OnLimitBeforeLoginListener() {
            @Override
            public void onClick() {
                unityCall.showLogin();
            }
        });
    }

    /**
     * A picked album image goes straight to jumpToImageCrop with its path, and the crop outcome is
     * reported later from onActivityResult. A pick error is forwarded as photoAlbumError with the
     * SDK's message.
     */
    public void setPhotoAlbumListener(){
        LogUtils.d("MainActivity--setPhotoAlbumListener");
        userCenter.setPhotoAlbumListener(new IPhotoAlbumListener() {
            @Override
            public void onSuccess(String data) {
                jumpToImageCrop(data);
            }

            @Override
            public void onFail(String msg) {
                sendMessageToUnity("photoAlbumError", msg);
            }
        });
    }

    /**
     * These three setters only store values. They take effect at the next jumpToImageCrop and do
     * not affect a crop screen that is already open.
     */
    public void initCropRect(int width, int height){
        mWidth = width;
        mHeight = height;
    }
    public void drawCircle(boolean isDraw, int radius) {
        isDrawCircle = isDraw;
        mRadius = radius;
    }
    public void initCropParams(int imgWidth, int imgHeight, int compressRate, int alpha){
        mImgWidth = imgWidth;
        mImgHeight = imgHeight;
        mCompressRate = compressRate;
        mAlpha = alpha;
    }
    /**
     * Opens ImageCropActivity with the source path and the current crop and save settings. The
     * result comes back to onActivityResult under REQUEST_CROP_IMAGE, with the saved file in the
     * resultPath extra.
     */
    public void jumpToImageCrop(String path) {
        Intent i = new Intent(this, ImageCropActivity.class);
        i.putExtra("filePath", path);
        i.putExtra("width", mWidth);
        i.putExtra("height", mHeight);
        i.putExtra("isShowCircle", isDrawCircle);
        i.putExtra("radius", mRadius);
        i.putExtra("save_width",mImgWidth);
        i.putExtra("save_height",mImgHeight);
        i.putExtra("save_quality",mCompressRate);
        i.putExtra("save_alpha",mAlpha);
        startActivityForResult(i, REQUEST_CROP_IMAGE);
    }
    /**
     * 地图初始化
     */
    public void initMap() {
        // When map_key is null, the map is never initialised and no locationMsg is sent. An empty
        // key is not treated as missing and is passed to MapImpl.
        String key = TrackSdkConfig.getInstance().get("map_key");
        if (key == null) {
            LogUtils.d("MainActivity--initMap map key is null");
        } else {
            mMapImpl.init(this, key, new IMapEventListener() {
                @Override
                public void onLocation(String data) {
                    sendMessageToUnity("locationMsg", data);
                }
            });
        }
    }

    public void setUMengPushListener(){
        LogUtils.d("MainActivity--setUMengPushListener");
        // UMengPushImpl registration results use the same pushToken and pushErrorMsg names as
        // setPushListener, so the game handles both push paths with the same handlers.
        UMengPushImpl.getInstance().register(new IUmengRegisterListener() {
            @Override
            public void success(String data) {
                LogUtils.d("MainActivity--onRegister UmengPush Success");
                sendMessageToUnity("pushToken",data);
            }

            @Override
            public void fail(String msg) {
                LogUtils.d("MainActivity--onRegister UMengPush Fail");
                sendMessageToUnity("pushErrorMsg", msg);
            }
        });
    }

    public void setPushListener() {
        LogUtils.d("MainActivity--setPushListener");

        // Maps the three PushImpl callbacks to pushToken, pushErrorMsg and pushMsg, each carrying
        // the SDK's data string unchanged.
        mPushImpl.setPushListener(new IPushListener() {
            @Override
            public void onRegisterSuccess(String data) {
                LogUtils.d("MainActivity--onRegisterSuccess");
                sendMessageToUnity("pushToken", data);
            }

            @Override
            public void onRegisterFail(String data) {
                LogUtils.d("MainActivity--onRegisterFail");
                sendMessageToUnity("pushErrorMsg", data);
            }

            @Override
            public void onMessage(String data) {
                LogUtils.d("MainActivity--onMessage");
                sendMessageToUnity("pushMsg", data);
            }
        });
    }

    public void setSensorListener() {
        LogUtils.d("MainActivity--setSensorListener");
        // Gravity and gyroscope readings are forwarded as gravityMsg and gyroscopeMsg, in whatever
        // string form the sensor listener supplies them.
        userCenter.setSensorListener(new ISensorListener() {
            @Override
            public void onGravity(String data) {
                LogUtils.d("MainActivity--onGravity");
                sendMessageToUnity("gravityMsg", data);
            }

            @Override
            public void onGyroscope(String data) {
                LogUtils.d("MainActivity--onGyroscope");
                sendMessageToUnity("gyroscopeMsg", data);
            }
        });
    }

    /**
     * Chooses one login path. centralizationLoginListener is used when BillStartUp.isJinke is set
     * or single or channel_type is "1". Otherwise both the third-party listener on userCenter and
     * the BillStartUp listener are installed, and either may report a login.
     */
    public void setLoginListener() {
        if (hasSetLoginListener) {
            LogUtils.d("MainActivity--already set loginListener");
        } else {
            LogUtils.d("MainActivity--setLoginListener");
            String single = TrackSdkConfig.getInstance().get("single");
            String channel_type  = TrackSdkConfig.getInstance().get("channel_type");
            if (BillStartUp.isJinke || "1".equals(single) || "1".equals(channel_type)) {
                centralizationLoginListener();
            } else {
                //第三方登录
                setThirdLoginListener();
                //模版集中登录（特殊渠道）
                billStartUpLoginListener();
            }
        }
    }

    /**
     * On loader success, the distributor and channel ids stored in SpUtils are copied into
     * TrackSdkConfig before loaderSuccess is sent, so the game's reaction already sees the new
     * ids. Failure sends a fixed loaderFail text.
     */
    public void setLoaderListener() {
        LogUtils.d("MainActivity--setLoaderListener");
        userCenter.setLoaderListener(new ILoaderLister() {
            @Override
            public void onSuccess() {
                LogUtils.d("MainActivity--loaderSuccess");
                TrackSdkConfig.getInstance().setDistributorId(SpUtils.getInt(MainActivity.this, "distributor_id"));
                TrackSdkConfig.getInstance().setChannelId(SpUtils.getInt(MainActivity.this, "channel_id"));
                sendMessageToUnity("loaderSuccess", "loader success");
            }

            @Override
            public void onFail() {
                LogUtils.d("MainActivity--loaderFail");
                sendMessageToUnity("loaderFail", "loader fail");
            }
        });
    }

    /**
     * Both pay listeners are installed only when lib_billing_reflex_class_name is set in
     * TrackSdkConfig. Otherwise neither UserCenterImpl nor BillStartUp gets a listener from this
     * method, although selectPay and EventBus id 1104 still install mIPayListener themselves.
     */
    public void setPayListener() {
        LogUtils.d("MainActivity--setPayListener");
        CharSequence reflex_class_name = TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name");
        if (!TextUtils.isEmpty(reflex_class_name)){
            userCenter.setPayListener(mIPayListener);
            BillStartUp.setPayListener(mPayListener);
        }
    }

    /**
     * Expects extra to be JSON whose roleInfo and orderInfo fields are themselves JSON strings;
     * optString returns them as text, so each is parsed a second time. Missing numbers become 0
     * and missing strings "", but a missing roleInfo or orderInfo fails to parse, so the error is
     * logged and no purchase starts.
     */
    private void handleJinkePay(String extra){
        LogUtils.d("WebViewPresenter--handleJinkePay");
        try {
            JSONObject obj = new JSONObject(extra);
            String roleInfo = obj.optString("roleInfo");
            String orderInfo = obj.optString("orderInfo");
            JSONObject roleJson = new JSONObject(roleInfo);
            JSONObject orderJson = new JSONObject(orderInfo);
            String iap_id =orderJson.optString("iap_id");
            String cp_order_id = orderJson.optString("cp_order_id");
            //成功购买游戏后，游戏回调参数，不影响交易结果，可选
            String game_callback_info = orderJson.optString("extra_params");
            //商品价格，可选
            int real_currency_amount =orderJson.optInt("real_currency_amount");
            //商品价格单位
            String real_currency_type = orderJson.optString("real_currency_type");
            //游戏内部服务器id，用于订单查询接口，必传
            int serverId = roleJson.optInt("server_id");
            //金科为角色分配的id，用于订单查询接口，必传
            String roleId = roleJson.optString("role_id");
            //角色名字，客服系统使用，建议传递
            String roleName = roleJson.optString("role_name");
            //角色创建时间
            int roleCTime = roleJson.optInt("role_create_time");
            //角色等级
            int roleLevel = roleJson.optInt("role_level");
            int vipLevel = roleJson.optInt("vip_level");
            String goodsName = orderJson.optString("goods_name");
            // The arguments go to launchPurchase in this fixed order. Its result is delivered to
            // mIPayListener, which selectPay installs on userCenter just before calling
            // handleJinkePay.
            userCenter.launchPurchase(iap_id, cp_order_id, game_callback_info, real_currency_amount,
                    real_currency_type, serverId, roleId, roleName, roleCTime, roleLevel, vipLevel,goodsName);
        } catch (Exception e) {
            LogUtils.i("WebViewPresenter--handleJinkePay exception : "+e.getCause());
            e.printStackTrace();
        }
    }
    /**
     * Receives payment results from UserCenterImpl. setPayListener installs it, and selectPay and
     * EventBus id 1104 install it again before each purchase or order query.
     */
    IPayListener mIPayListener = new IPayListener() {
        @Override
        public void onSuccess(int code, String data) {
            LogUtils.d("MainActivity--IPayListener--onSuccess");
            // paySuccess goes to the game first with data unchanged. The two blocks below parse
            // data separately, so a parse failure in the O7 event block does not stop
            // purchaseSuccess.
            sendMessageToUnity("paySuccess", data);
            try {
                JSONObject dataObject = new JSONObject(data);
                // realAmount is read as a string for the O7 event and again as an int for
                // purchaseSuccess. When the key is missing, the O7 event gets a null price and
                // purchaseSuccess is skipped.
                String price = dataObject.optString("realAmount", null);
                String iapId = dataObject.optString("iap_id", null);
                String order_id = dataObject.optString("order_id", null);
                JSONObject object = new JSONObject();
                // The extra JSON sent with the be_verification event names store uc every time and
                // carries the current open id and the order number.
                object.put("store", "uc");
                object.put("jkopen_id", currentOpenId);
                object.put("order_no", order_id);
                mO7SdkImpl.addEvent("be_verification", "purchase", price, iapId, null,
                        !TextUtils.isEmpty(mChannelId) ?Long.valueOf(mChannelId) : null,
                        "true", null, object.toString(), false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject paidObject = new JSONObject(data);
                if (paidObject.has("realAmount")) {
                    int price = paidObject.optInt("realAmount");
                    unityCall.purchaseSuccess(price);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int code, String msg) {
            LogUtils.d("MainActivity--IPayListener--onFail");
            // msg must itself be JSON; otherwise jsonObject stays null and no payFail is sent.
            // Code -1 becomes 9999 with a network message only when the network is down, and is
            // forwarded unchanged when it is up. Code 1203 gets a not-logged-in message. Any other
            // code is written in with message set to the whole msg text.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(msg);
                if (code == -1){
                    if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
                        jsonObject.put("code", 9999);
                        jsonObject.put("message", "网络开小差了");
                    }
                }else if (code == 1203){
                    jsonObject.put("code", code);
                    jsonObject.put("message", "用户未登录");
                }else {
                    jsonObject.put("code", code);
                    jsonObject.put("message", msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                sendMessageToUnity("payFail", jsonObject.toString());
            }
        }

        @Override
        public void onCancel(int code, String msg) {
            LogUtils.d("MainActivity--IPayListener--onCancel");
            sendMessageToUnity("payCancel", msg);
        }

        @Override
        public void onProcessing(int code, String msg) {
            LogUtils.d("MainActivity--IPayListener--onProcessing");
            sendMessageToUnity("paying", msg);
        }
    };
    /**
     * Receives BillStartUp results and forwards each one as the game message of the same meaning,
     * unchanged. The payment path therefore reports through the same four names whichever SDK
     * handled it.
     */
    PayListener mPayListener = new PayListener() {
        @Override
        public void paySuccess(String msg) {
            LogUtils.d("MainActivity--paySuccess:msg:");
            sendMessageToUnity("paySuccess", msg);
        }
        @Override
        public void paying(String msg) {
            LogUtils.d("MainActivity--paying:msg:");
            sendMessageToUnity("paying", msg);
        }
        @Override
        public void payFail(String msg) {
            LogUtils.d("MainActivity--payFail:msg:");
            sendMessageToUnity("payFail", msg);
        }
        @Override
        public void payCancel(String msg) {
            LogUtils.d("MainActivity--payCancel:msg:");
            sendMessageToUnity("payCancel", msg);
        }
        @Override
        public void selectPay(final String data) {
            LogUtils.d("MainActivity--selectPay");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    userCenter.setPayListener(mIPayListener);
                    handleJinkePay(data);
                }
            });
        }

    };
    /**
     * 加载广告配置
     */
    IAdConfigLoadListener mIAdConfigLoadListener=new IAdConfigLoadListener() {
        // Result of loading the ad configuration started by initAd(String), sent as
        // load_ad_config_success or load_ad_config_fail with the SDK's text.
        @Override
        public void onSuccess(String msg) {
            sendMessageToUnity("load_ad_config_success", msg);
        }

        @Override
        public void onFail(String msg) {
            sendMessageToUnity("load_ad_config_fail", msg);
        }
    };

    /**
     * 广告监听
     */
    private IAdListener iAdListener = new IAdListener() {
        // Each callback reports to the game through handleAdListener, and fetch and show results
        // also go to sendO7AdsEvents. loadSuccess, loadFail and showFail call toString on AD_TYPE
        // directly, so the SDK's map must contain that key for them.
        @Override
        public void loadSuccess(Map<Object, Object> map) {
            handleAdListener("adFetchSuccess", map);
            sendO7AdsEvents(map.get(AD_TYPE).toString(), "adFetchSuccess");

        }

        @Override
        public void loadFail(Map<Object, Object> map) {
            handleAdListener("adFetchFail", map);
            sendO7AdsEvents(map.get(AD_TYPE).toString(), "adFetchFail");
        }

        // Every ad type except banner pauses the activity through this class's onPause while it is
        // on screen, and adClosed and showComplete call onResume for the same types. A missing
        // type counts as non-banner, because it becomes "".
        @Override
        public void showSuccess(Map<Object, Object> map) {
            String adType = "";
            if (map.get(AD_TYPE) != null) {
                adType = map.get(AD_TYPE).toString();
            }
            if (!adType.equals("banner")) {
                onPause();
            }
            sendO7AdsEvents(adType, "adShowSuccess");
            handleAdListener("adShowSuccess", map);
        }

        @Override
        public void showFail(Map<Object, Object> map) {
            handleAdListener("adShowFail", map);
            sendO7AdsEvents(map.get(AD_TYPE).toString(), "adShowFail");
        }

        @Override
        public void adClosed(Map<Object, Object> map) {
            String adType = "";
            if (map.get(AD_TYPE) != null) {
                adType = map.get(AD_TYPE).toString();
            }
            // Mirrors the onPause in showSuccess. Banners never pause the activity, so closing one
            // does not resume it.
            if (!adType.equals("banner")) {
                onResume();
            }
            handleAdListener("adClose", map);
        }

        @Override
        public void adClicked(Map<Object, Object> map) {
            handleAdListener("adClick", map);
        }

        @Override
        public void showComplete(Map<Object, Object> map) {
            String adType = "";
            if (map.get(AD_TYPE) != null) {
                adType = map.get(AD_TYPE).toString();
            }
            if (!adType.equals("banner")) {
                onResume();
            }
            // sendO7AdsEvents matches this exact spelling, adShowCmplete, and the game receives
            // the same string as ad_status. Changing it in one place breaks the O7 mapping or the
            // game's check.
            sendO7AdsEvents(adType, "adShowCmplete");
            handleAdListener("adShowCmplete", map);
        }
    };

    /**
     * 特殊渠道登录、登出监听
     */
    private void billStartUpLoginListener() {
        // Login through BillStartUp. On success, loginSuccess is sent with an empty user id,
        // anonymous mode is marked, EventBus 7124 is posted with the open id, and LimitUtils
        // checks verification for that account and type.
        LogUtils.d("MainActivity--billStartUpLoginListener");
        BillStartUp.setLoginListener(new LoginListener() {
            @Override
            public void loginSuccess(String mode, String accountName, int type, String openId, String authToken, String extra) {
                handleLoginSuccess(mode, accountName, type, openId, authToken,"");
                // The third-party login success path reads this flag. When
                // BillStartUp.isSupportPushVerify is set, that path clears the flag and turns
                // verification off once.
                isAnonymousMode = true;
                isLoginSuccess = true;
                EventBus.getInstance().postEvent(7124,openId);
                LimitUtils.getInstance().checkIsVerify(openId);
                LimitUtils.getInstance().accountType(type);
                LimitUtils.getInstance().setLoaderListener(new LoaderIsVerifyListener() {
                    @Override
                    public void onLoaderSuccess(boolean isVerificationOpen, boolean passVeriftTime) {
                        // The countdown starts only when verification is open and
                        // jinke_limit_take_over is "1".
                        if (isVerificationOpen) {
                            String take_over = TrackSdkConfig.getInstance().get("jinke_limit_take_over");
                            if (!TextUtils.isEmpty(take_over) && take_over.equals("1")) {
                                LimitUtils.getInstance().scheduleTimeStart();
                            }
                        }
                    }
                });
            }

            // Failure reaches the game as loginError and is also logged as custom event 182, with
            // code, message and the time in seconds.
            @Override
            public void loginFail(String msg, int code) {
                LogUtils.d("MainActivity--loginOnError:" + msg);
                isLoginSuccess = false;
                handleLoginError(code, msg);
                //日志接口，特殊渠道登录回调异常和切换回调
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("message", msg);
                    jsonObject.put("time", System.currentTimeMillis()/1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userCenter.customizeEvent(182, jsonObject.toString());
            }
            // For app_id 271 or 272, a restart dialog is shown instead of the logoutSuccess
            // message. LimitUtils is told about the logout either way, before the single check can
            // return early.
            @Override
            public void logoutSuccess() {
                // String.valueOf turns a missing app_id into the text "null", so the equals checks
                // below never receive null.
                String appId = String.valueOf(TrackSdkConfig.getInstance().get("app_id"));
                if ("271".equals(appId) || "272".equals(appId)) {
                    showDialog();
                } else {
                    handleLogoutSuccess();
                }
                isLoginSuccess = false;
                LimitUtils.getInstance().onLogout();
                // 开关为2时不再调用登出
                if ("2".equals(TrackSdkConfig.getInstance().get("single"))) return;
                userCenter.logout();
            }

            @Override
            public void logoutFail(String msg, int code) {
                LogUtils.d("MainActivity--loginOnError:" + msg);
                handleLoginError(code, msg);
            }
        });
    }

    /**
     * A non-cancelable dialog whose only button dismisses it, finishes the activity and kills the
     * process, so the app has to be launched again.
     */
    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("切换账号成功，请重新启动游戏！")//这里是表述内容
                .setCancelable(false)

                .setPositiveButton("确认", new DialogInterface.OnClickListener() {//设置确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        finish();
                        //一般在确定退出程序的时候使用
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .create()//创建这个对话框
                .show();//显示这个对话框
    }

    /**
     * 中心登录监听、账号注册，管理
     *
     */
    public void centralizationLoginListener() {
        // Login through UserCenterImpl. Unlike the BillStartUp path, logout here neither calls
        // userCenter.logout nor changes anonymous mode, and a failure is not logged as custom
        // event 182.
        LogUtils.d("MainActivity--centralizationLoginListener");
        userCenter.setLoginListener(new ILoginListener() {
            @Override
            public void onLoginSuccess(String mode, String accountName, int type, String openId, String authToken, String userId) {
                // The cutout mode is applied again on login before the game is told, because the
                // login flow runs while the activity window is up.
                setDisplayCutout();
                handleLoginSuccess(mode, accountName, type, openId, authToken, userId);
                isLoginSuccess = true;
                String o7_uid = mO7SdkImpl.getUID(MainActivity.this);
                // The O7 uid is bound to the account only when O7SdkImpl returns one. A null uid
                // skips binding without any retry.
                if (o7_uid != null) {
                    userCenter.bindO7UID(o7_uid);
                }
                EventBus.getInstance().postEvent(7124, openId);
                LimitUtils.getInstance().checkIsVerify(openId);
                LimitUtils.getInstance().accountType(type);
                LimitUtils.getInstance().setLoaderListener(new LoaderIsVerifyListener() {
                    @Override
                    public void onLoaderSuccess(boolean isVerificationOpen, boolean passVeriftTime) {
                        if (isVerificationOpen) {
                            String take_over = TrackSdkConfig.getInstance().get("jinke_limit_take_over");
                            if (!TextUtils.isEmpty(take_over) && take_over.equals("1")) {
                                LimitUtils.getInstance().scheduleTimeStart();
                            }
                        }
                    }
                });
            }

            @Override
            public void onLogoutSuccess() {
                // isLoginSuccess is cleared before the branch, so it is already false even when
                // the restart dialog is shown.
                isLoginSuccess = false;
                String appId = String.valueOf(TrackSdkConfig.getInstance().get("app_id"));
                if ("271".equals(appId) || "272".equals(appId)) {
                    LogUtils.i("showDialog();");
                    showDialog();
                } else {
                    handleLogoutSuccess();
                }
                LimitUtils.getInstance().onLogout();
            }

            @Override
            public void onError(int code, String msg) {
                handleLoginError(code, msg);
                isLoginSuccess = false;
            }
        });

        // A first-login notice becomes an O7 log-in session event whose result is "new" on a first
        // login and null otherwise. jkopen_id holds whatever currentOpenId contains when this
        // fires, which is "" if no login has succeeded yet.
        userCenter.setIsFirstLoginListener(new IIsFirstRunListener() {
            @Override
            public void onFirstRunNotify(boolean msg) {
                LogUtils.d("MainActivity--centralizationLoginListener-isFirstLogin:" + msg);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("jkopen_id", currentOpenId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //注册
                mO7SdkImpl.addEvent("log-in","session",(msg ? "new" : null),null,null,
                        TextUtils.isEmpty(mChannelId) ?null:Long.valueOf(mChannelId),
                        null,null,jsonObject.toString(),false);
            }
        });
    }

    /**
     * Shared by all three login success paths. It marks the login finished in UnityCallImpl and
     * keeps openId and authToken for O7 events and getAccessToken. Then it sends one loginSuccess
     * JSON with code 0 and every field passed in, for example account_type 11 from the third-party
     * path.
     */
    private void handleLoginSuccess(String mode, String accountName, int type, String openId, String authToken, String userId) {
        LogUtils.d("MainActivity--handleLoginSuccess");
        UnityCallImpl.loginFinish();
        currentOpenId = openId;
        mAccessToken = authToken;
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("code", 0);
            jsonData.put("message", "login success");
            jsonData.put("mode", mode);
            jsonData.put("account_name", accountName);
            jsonData.put("account_type", type);
            jsonData.put("open_id", openId);
            jsonData.put("access_token", authToken);
            jsonData.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessageToUnity("loginSuccess", jsonData.toString());
    }

    private void handleLogoutSuccess() {
        LogUtils.d("MainActivity--logoutSuccess");
        sendMessageToUnity("logoutSuccess", "logoutSuccess");
    }

    /**
     * Marks the login finished, like the success path, so UnityCallImpl does not stay in its
     * logging-in state. Then it sends loginError with the given code and message.
     */
    private void handleLoginError(int code, String msg) {
        LogUtils.d("MainActivity--handleLoginError");
        UnityCallImpl.loginFinish();
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("code", code);
            jsonData.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessageToUnity("loginError", jsonData.toString());
    }

    /**
     * Its only caller is showPayErrorWithoutPermission. It sends payFail as a JSON object with the
     * given code and message, for example code 9998.
     */
    private void handlePayError(int code, String msg) {
        LogUtils.d("MainActivity--handlePayError");
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("code", code);
            jsonData.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String errorMsg = jsonData.toString();
        LogUtils.d("MainActivity---errorMsg:" + errorMsg);
        sendMessageToUnity("payFail", errorMsg);
    }


    /**
     * Each lifecycle method forwards to userCenter, guarded by unityCall, which onCreate sets, and
     * fires its own EventBus id: onStart -3, onResume -1, onPause -2 then -7, onStop -4 and
     * onDestroy -6.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d("MainActivity--onStart");
        if (unityCall!=null) {
            userCenter.onStart();
        }
        EventBus.getInstance().fireEvent(-3);
    }

    @Override
    protected void onResume() {
        // Cutout and full-screen settings are applied again on every resume. iAdListener also
        // calls this method directly when a full-screen ad closes or completes, so everything here
        // runs on those calls too.
        super.onResume();
        LogUtils.d("MainActivity--onResume");
        setDisplayCutout();
        setFullDisplay();
        if (unityCall!=null) {
            userCenter.onResume(this);
        }
        if (mO7SdkImpl != null) {
            mO7SdkImpl.onResume(this);
            // The O7 heartbeat is sent only on the first resume of each calendar day. isSameDay
            // stores today's date when it returns false, so later resumes the same day skip the
            // event.
            if (!isSameDay()) {
                mO7SdkImpl.addEvent("heartbeat","session",null,null,null,
                        TextUtils.isEmpty(mChannelId) ?null:Long.valueOf(mChannelId),
                        null,null,null,false);
            }
        }
        LimitUtils.getInstance().onResume();
        EventBus.getInstance().fireEvent(-1);
    }

    @Override
    protected void onPause() {
        // iAdListener calls this directly when a non-banner ad is shown, so these steps also run
        // while the activity stays in the foreground.
        LogUtils.d("MainActivity--onPause");
        super.onPause();
        if (unityCall!=null) {
            userCenter.onPause(this);
        }
        if (mO7SdkImpl != null) {
            mO7SdkImpl.onPause(this);
        }
        LimitUtils.getInstance().onPause();
        EventBus.getInstance().fireEvent(-2);

        EventBus.getInstance().fireEvent(-7);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d("MainActivity--onStop");
        if (unityCall!=null) {
            userCenter.onStop();
        }
        // mUnityPlayer comes from UnityPlayerActivity. It is paused here after userCenter has been
        // told the activity stopped.
        mUnityPlayer.pause();
        EventBus.getInstance().fireEvent(-4);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes are fired as EventBus -2000 with the new focus flag, after the superclass
        // has handled them.
        EventBus.getInstance().fireEvent(-2000,hasFocus);
    }

    @Override
    protected void onDestroy() {
        // Teardown runs after super.onDestroy in this order: userCenter and its broadcast
        // receiver, then the map, then EventBus -6, then the ad resources.
        super.onDestroy();
        LogUtils.d("MainActivity--onDestroy");
        if (unityCall!=null) {
            userCenter.onDestroy();
            userCenter.unregisterBroadrecevicer();
        }
        if (mMapImpl != null) {
            mMapImpl.destroy();
        }
        EventBus.getInstance().fireEvent(-6);
        if (mAdImpl != null) {
            mAdImpl.recycle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always returns true, so the default handling in super.onKeyDown is skipped.
        // For app_id 271 or 272 the game gets isExitWindow with "false" when exit_window is "0"
        // and "true" otherwise. For other apps EventBus -10 fires and the game gets isExitWindow
        // only when exit_window is "0".
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.d("MainActivity--onBackPressed");
            String exit_window = TrackSdkConfig.getInstance().get("exit_window");
            String appId = String.valueOf(TrackSdkConfig.getInstance().get("app_id"));
            if ("271".equals(appId) || "272".equals(appId)) {
                LogUtils.i("exit the window send to game");
                sendMessageToUnity("isExitWindow" , "0".equals(exit_window) ? "false" : "true");
            } else {
                EventBus.getInstance().fireEvent(-10);
                if (TextUtils.isEmpty(exit_window)) {
                    LogUtils.i("TrackSdkConfig.properties exit_window is null");
                }
                if ("0".equals(exit_window)) {
                    LogUtils.i("Channel does not exit the window");
                    sendMessageToUnity("isExitWindow" , "isExitWindow");
                } else {
                    LogUtils.i("Channel has exit window");
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Crop results are answered first. RESULT_OK with a non-empty resultPath sends
     * photoAlbumSuccess, RESULT_OK without data or without a path sends photoAlbumError, and any
     * other result code sends nothing. The result then goes to userCenter, O7SdkImpl, BillStartUp
     * and EventBus -9, in that order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("MainActivity--onActivityResult");
        if (requestCode == REQUEST_CROP_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String path = data.getStringExtra("resultPath");
                if (TextUtils.isEmpty(path)) {
                    sendMessageToUnity("photoAlbumError", "图片裁剪失败");
                } else {
                    sendMessageToUnity("photoAlbumSuccess", path);
                }
            } else {
                sendMessageToUnity("photoAlbumError", "图片裁剪失败");
            }
        }
        if (unityCall != null) {
            userCenter.onActivityResult(requestCode, resultCode, data);
        }
        // On platform 330, request code 102 is handed to O7SdkImpl as 999, and every other code
        // passes unchanged. equals is called on the platform_id value, so that key must be set.
        if (mO7SdkImpl != null) {
            // 平台330的请求码102改为999传给O7
            if (TrackSdkConfig.getInstance().get("platform_id").equals("330") && requestCode == 102) {
                mO7SdkImpl.onActivityResult(this, 999, resultCode, data);
            } else {
                mO7SdkImpl.onActivityResult(this, requestCode, resultCode, data);
            }
        }
        // super.onActivityResult runs only when handleGooglePayResult returns true. Other results
        // never reach UnityPlayerActivity's own handler.
        if (BillStartUp.handleGooglePayResult(requestCode, resultCode, data)){
            super.onActivityResult(requestCode, resultCode, data);
        }
        // The three values are wrapped in one ActivityResult, so EventBus -9 listeners get the
        // request code, the result code and the data together.
        ActivityResult activityResult = new ActivityResult(requestCode,resultCode,data);
        EventBus.getInstance().fireEvent(-9, activityResult);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.d("MainActivity--onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("MainActivity--onNewIntent");
        EventBus.getInstance().fireEvent(-13,intent);
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // launched the activity.
        setIntent(intent);
    }

    /**
     * Calls the superclass resume and focus handlers directly, bypassing this class's overrides.
     * userCenter, O7SdkImpl, LimitUtils and EventBus are therefore not notified.
     */
    public void setRestart(){
        super.onResume();
        super.onWindowFocusChanged(true);
    }

    @Override
    protected void onRestart() {
        // After EventBus -12, the superclass resume and focus handlers run here directly. The
        // system then still calls onStart and this class's onResume as part of the normal restart
        // sequence.
        super.onRestart();
        LogUtils.d("MainActivity--onRestart");
        EventBus.getInstance().fireEvent(-12);
        super.onResume();
        super.onWindowFocusChanged(true);
    }

    @Override
    public void onBackPressed() {
        // O7SdkImpl is told about the back press only after the superclass has handled it.
        super.onBackPressed();
        if (mO7SdkImpl != null) {
            mO7SdkImpl.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are fired as EventBus -14 with the new Configuration, after the
        // superclass has applied them.
        EventBus.getInstance().fireEvent(-14,newConfig);
    }

    /**
     * These ids must match the cases in onEvent. An id registered here without a case falls to the
     * default branch and is ignored.
     */
    private void initEvent() {
        EventBus.getInstance().addListener(1100, this);
        EventBus.getInstance().addListener(1101, this);
        EventBus.getInstance().addListener(1102, this);
        EventBus.getInstance().addListener(1103, this);
        EventBus.getInstance().addListener(1104, this);
        EventBus.getInstance().addListener(-5000, this);
    }

    /**
     * The user center account used as a third-party login. On success, EventBus 1105 fires with
     * the raw msg before any parsing, and custom event 181 is logged with the time in seconds.
     */
    public void setThirdLoginListener() {
        LogUtils.d("MainActivity--setThirdLoginListener");
        userCenter.setThirdLoginListener(new IThirdLoginListener() {
            @Override
            public void onSuccess(int code, String msg) {
                LogUtils.d("金科账号作为第三方登录，登录成功返回数据给游戏");
                setDisplayCutout();
                isLoginSuccess = true;
                EventBus.getInstance().fireEvent(1105, msg);
                userCenter.customizeEvent(181, System.currentTimeMillis()/1000);
                try {
                    // msg must be JSON containing open_id and access_token. If either is missing,
                    // getString throws and every step after it, including the O7 event and
                    // LimitUtils setup, is skipped.
                    JSONObject jsonObject = new JSONObject(msg);
                    CharSequence jinke_login_on_platform_fail = TrackSdkConfig.getInstance().get("jinke_login_on_platform_fail");
                    // When jinke_login_on_platform_fail is "1", loginSuccess is sent only while
                    // UnityCallImpl reports a login in progress. With any other value it is sent
                    // on every success.
                    if (!"1".equals(jinke_login_on_platform_fail) || UnityCallImpl.isLogining()) {
                        handleLoginSuccess("", "", 11, jsonObject.getString("open_id"), jsonObject.getString("access_token"), "");
                    }
                    // This and the steps after it run after any successful parse, whether or not
                    // loginSuccess was sent above.
                    EventBus.getInstance().postEvent(7124, jsonObject.getString("open_id"));

                    JSONObject jsonOpenId = new JSONObject();
                    try {
                        jsonOpenId.put("jkopen_id", jsonObject.getString("open_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // is_first_login 字段标志是否是首次登录
                    boolean isFirstLogin = jsonObject.optBoolean("is_first_login",false);

                    //注册
                    mO7SdkImpl.addEvent("log-in","session",(isFirstLogin ? "new" : null),null,null,
                            TextUtils.isEmpty(mChannelId) ?null:Long.valueOf(mChannelId),
                            null,null,jsonOpenId.toString(),false);

                    //发送o7 UID给金科
                    String o7_uid = mO7SdkImpl.getUID(MainActivity.this);
                    if (o7_uid != null) {
                        userCenter.bindO7UID(o7_uid);
                    }

                    // After a BillStartUp login has set anonymous mode, a login here turns
                    // verification off when BillStartUp.isSupportPushVerify is set. The flag is
                    // cleared so this happens only once.
                    if (isAnonymousMode && BillStartUp.isSupportPushVerify) {
                        isAnonymousMode = false;
                        LimitUtils.getInstance().setIsVerificationOpen(false, false);
                    }
                    // Account type 11 matches the account_type this path sends in loginSuccess
                    // above.
                    LimitUtils.getInstance().accountType(11);
                    LimitUtils.getInstance().checkIsVerify(jsonObject.getString("open_id"));
                    LimitUtils.getInstance().setLoaderListener(new LoaderIsVerifyListener() {
                        @Override
                        public void onLoaderSuccess(boolean isVerificationOpen, boolean passVeriftTime) {
                            LogUtils.d("MainActivity--isVerificationOpen:"+isVerificationOpen+"----isVerify:"+passVeriftTime);
                            // Unlike the other login paths, the countdown here starts whenever
                            // jinke_limit_take_over is "1", whatever isVerificationOpen says.
                            // BillStartUp's verification state is saved to LimitUtils only when
                            // its lookup succeeds.
                            BillStartUp.getVerificationInfo(new VerificationInfoListener() {
                                @Override
                                public void verificationSuccess(int state) {
                                    LogUtils.d("MainActivity--verificationSuccess:"+state);
                                    LimitUtils.getInstance().saveVeriftStateAndAge(state);
                                }

                                @Override
                                public void verificationFail(String msg, int code) {
                                    LogUtils.d("MainActivity--verificationFail--msg:"+msg+"--code:"+code);
                                }
                            });

                            String take_over = TrackSdkConfig.getInstance().get("jinke_limit_take_over");
                            if (!TextUtils.isEmpty(take_over) && take_over.equals("1")) {
                                LimitUtils.getInstance().scheduleTimeStart();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failure fires EventBus 1108 and custom event 182 with code, message and the time
            // in seconds.
            @Override
            public void onFail(int code, String msg) {
                isLoginSuccess = false;
                EventBus.getInstance().fireEvent(1108, msg);
                //日志接口，特殊渠道登录回调异常和切换回调
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("message", msg);
                    jsonObject.put("time", System.currentTimeMillis()/1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userCenter.customizeEvent(182, jsonObject.toString());

                // loginError reaches the game only when jinke_login_on_platform_fail is not "1".
                // With "1", the game hears nothing of this failure from here.
                CharSequence jinke_login_on_platform_fail = TrackSdkConfig.getInstance().get("jinke_login_on_platform_fail");
                if (!"1".equals(jinke_login_on_platform_fail)) {
                    handleLoginError(code, msg);
                }
            }
        });
    }

    /**
     * Order success is only relayed on EventBus 1106. Failure fires 1109 and sends payFail.
     */
    public void setCreateOrderListener() {
        LogUtils.d("MainActivity--setCreateOrderListener");
        userCenter.setCreateOrderListener(new ICreateOrderListener() {
            @Override
            public void onSuccess(int code, String msg) {
                LogUtils.d("MainActivity--createOrder success");
                EventBus.getInstance().fireEvent(1106, msg);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.d("MainActivity--createOrder fail,code:" + code + ",msg:" + msg);
                EventBus.getInstance().fireEvent(1109, msg);
                JSONObject jsonObject = new JSONObject();
                try {
                    // Same code rewrite as mIPayListener.onFail, except that it starts from an
                    // empty object. A -1 with the network up therefore sends "{}", and a 1203
                    // sends only code and the not-logged-in message.
                    if (code == -1){
                        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
                            jsonObject.put("code", 9999);
                            jsonObject.put("message", "网络开小差了");
                        }
                    }else if (code == 1203){
                        jsonObject.put("code", code);
                        jsonObject.put("message", "用户未登录");
                    }else {
                        jsonObject.put("code", code);
                        jsonObject.put("message", msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMessageToUnity("payFail", jsonObject.toString());
            }
        });
    }

    /**
     * Sign success goes only to EventBus 1107. Failure fires 1110 and sends msg unchanged as
     * payFail. onEvent 1101 installs this listener before each obtainSign call.
     */
    public void setObtainSignListener() {
        LogUtils.d("MainActivity--setObtainSignListener");
        userCenter.setObtainSignListener(new IObtainSignListener() {
            @Override
            public void onSuccess(int code, String msg) {
                EventBus.getInstance().fireEvent(1107, msg);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.d("MainActivity--obtain sign fail msg:" + msg);
                EventBus.getInstance().fireEvent(1110, msg);
                sendMessageToUnity("payFail", msg);
            }
        });
    }

    /**
     * obj is treated as a String-to-String map whenever it is any Map. Ids 1100 to 1104 do nothing
     * when obj is not a Map, while -5000 never reads obj.
     */
    @Override
    public void onEvent(int id, Object obj) {
        Log.d("LogUtils", "MainActivity************onEvent");
        Map<String, String> dataMap = null;
        if (obj instanceof Map) {
            dataMap = (Map<String, String>) obj;
        }
        switch (id) {
            case 1100:
                Log.d("LogUtils", "MainActivity************onEvent--THIRD_LOGIN");
                if (dataMap != null)
                    unityCall.loginThirdAccount(dataMap.get("third_login_message"));
                break;
            case 1101:
                Log.d("LogUtils", "MainActivity************onEvent--THIRD_PAY_SIGN");
                if (dataMap != null) {
                    //调起第三方接口获取支付所需参数
                    setObtainSignListener();
                    unityCall.obtainSign(dataMap.get("sign_str"),dataMap.get("sign_type"));
                }
                break;
            case 1102:
                Log.d("LogUtils", "MainActivity************onEvent--THIRD_PAY_VERIFY_ORDER");
                //充值接口
                if (dataMap != null) {
                    unityCall.commonPayVerify(dataMap.get("orderInfo"));
                }
                break;
            case 1103:
                Log.d("LogUtils", "MainActivity************onEvent--THIRD_PAY_RE_VERIFY_ORDER");
                //充值接口
                if (dataMap != null) {
                    unityCall.renewPostCommonPayVerify(dataMap.get("extra_str"));
                }
                break;
            case 1104:
                Log.d("LogUtils", "MainActivity************onEvent--THIRD_QUERY_ORDER");
                //充值接口
                if (dataMap != null) {
                    // mIPayListener is installed again so the query result reaches the game as
                    // paySuccess, payFail, payCancel or paying.
                    userCenter.setPayListener(mIPayListener);
                    unityCall.queryOrder(dataMap.get("jk_order_id"));
                }
                break;
            case -5000:
                LogUtils.d("MainActivity--CAPTURE_SCREEN_ID");
                // The directory is CAPTURE_SCREEN_PATH plus the app_id, for example /unity3d/56
                // under the storage root. The directory and an empty dessertchain.jpg are created
                // only when the directory does not yet exist.
                final String captureScreenGamePath = CAPTURE_SCREEN_PATH +File.separator+ TrackSdkConfig.getInstance().get("app_id");
                File captureScreenPath = new File(captureScreenGamePath);
                if (!captureScreenPath.exists()) {
                    try {
                        captureScreenPath.mkdirs();
                        new File(captureScreenGamePath + CAPTURE_SCREEN_NAME).createNewFile();
                    } catch (IOException e) {
                        LogUtils.d("MainActivity************create capture file error");
                        e.printStackTrace();
                    }
                }
                // Asks the game to write the capture to this path, then sets the listener. Success
                // posts EventBus 1015 with the path, and failure posts getCaptureScreenFailMsg on
                // the same id.
                getCaptureScreen(captureScreenGamePath + CAPTURE_SCREEN_NAME);
                unityCall.setCaptureScreenListener(new CaptureScreenListener() {
                    @Override
                    public void onGetCaptureScreenSucceed(String msg) {
                        LogUtils.d("MainActivity************get capture succeed");
                        EventBus.getInstance().postEvent(1015, captureScreenGamePath + CAPTURE_SCREEN_NAME);
                    }

                    @Override
                    public void onGetCaptureScreenFail(String msg) {
                        LogUtils.d("MainActivity************get capture fail");
                        EventBus.getInstance().postEvent(1015, getCaptureScreenFailMsg);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 获取截图
     *
     * @param path
     */
    public void getCaptureScreen(String path) {
        // Only sends getCapture with the target path to the game; the result comes back through
        // the capture listener set in onEvent.
        LogUtils.d("MainActivity--getCaptureScreen：" + path);
        sendMessageToUnity("getCapture", path);
    }

    /**
     * 无读权限的情况下展示登录错误信息
     *
     * @param msg
     */
    public void showLoginErrorWithoutPermission(String msg) {
        // Reports login error 9998 with msg, then asks again for every permission still listed in
        // CheckPermissionUtils.denyPermissions. onRequestPermissionsResult reopens login once all
        // of them are granted.
        LogUtils.i("MainActivity--showLoginErrorWithoutPermission: " + msg);
        handleLoginError(9998, msg);
        requestPermission(PERMISSON_REQUESTCODE_LOGIN);
    }

    /**
     * 无读写权限的情况下展示支付错误信息
     *
     * @param msg
     */
    public void showPayErrorWithoutPermission(String msg) {
        // The payment counterpart: payFail with code 9998, then a new request under
        // PERMISSON_REQUESTCODE_PAY. Nothing reopens payment after the user answers.
        LogUtils.i("MainActivity--payFail:showPayErrorWithoutPermission: " + msg);
        handlePayError(9998, msg);
        requestPermission(PERMISSON_REQUESTCODE_PAY);
    }

    /**
     * 申请权限
     *
     * @param requestCode
     */
    public void requestPermission(int requestCode) {
        // Asks for every permission in denyPermissions in one prompt. An empty set returns without
        // a prompt, and below API 23 nothing is requested, so no result callback follows.
        try {
            if (CheckPermissionUtils.denyPermissions.isEmpty()) {
                return;
            }
            String[] permissions = CheckPermissionUtils.denyPermissions.toArray(new String[CheckPermissionUtils.denyPermissions.size()]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, requestCode);
            }
        } catch (Exception e) {
            LogUtils.d("申请权限出错：" + e.getMessage());
        }

    }

    /**
     * 申请权限
     *
     * @param permission
     */
    public void requestPermission(String permission) {
        // A single permission request from the game, made under PERMISSON_REQUESTCODE_GAME. The
        // answer reaches the game as permissionRequestResult from onRequestPermissionsResult, or
        // immediately below API 23.
        LogUtils.d("MainActivity---requestPermission");

        try {
            String[] permissions = {permission};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, PERMISSON_REQUESTCODE_GAME);
            } else {
                // Below API 23 permissions are granted at install, so PERMISSION_GRANTED is
                // reported without asking.
                sendMessageToUnity("permissionRequestResult", getPermissionResult(permission, PackageManager.PERMISSION_GRANTED));
            }
        } catch (Exception e) {
            LogUtils.d("申请权限出错：" + e.getMessage());
        }
    }

    /**
     * Returns JSON such as {"permission":"android.permission.CAMERA","result":0}. result is the
     * PackageManager value, 0 for granted and -1 for denied.
     */
    public String checkPermissionGranted(String permission) {
        LogUtils.d("MainActivity---checkPermissionGranted");
        // Starts as granted so that devices below API 23 report the permission as granted.
        int granted = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            granted = checkSelfPermission(permission);
        }
        return getPermissionResult(permission, granted);
    }

    /**
     * result is written as the raw int, so granted appears as 0 and denied as -1. A JSON failure
     * still returns whatever fields were added before it.
     */
    private String getPermissionResult(String permission, int result) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("permission", permission);
            jsonData.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("MainActivity---getPermissionResult--result:" + jsonData.toString());
        return jsonData.toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // userCenter sees the result first. Example: requestCode 1003 with a denied camera
        // permission sends permissionRequestResult with result -1, leaves the permission in
        // denyPermissions and logs event 193.
        LogUtils.d("MainActivity---onRequestPermissionsResult：" + requestCode);
        if (userCenter != null) {
            userCenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        for (int i = 0; i < grantResults.length; i++) {
            // Only granted entries leave denyPermissions. For game requests, every entry, granted
            // or not, is reported to the game separately.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED && permissions.length > i) {
                CheckPermissionUtils.denyPermissions.remove(permissions[i]);
            }
            if (requestCode == PERMISSON_REQUESTCODE_GAME) {
                sendMessageToUnity("permissionRequestResult", getPermissionResult(permissions[i], grantResults[i]));
            }
        }
        // Once a login-triggered request has cleared every denied permission, the login screen is
        // shown again.
        if (requestCode == PERMISSON_REQUESTCODE_LOGIN && CheckPermissionUtils.denyPermissions.isEmpty()) {
            unityCall.showLogin();
        }
        // The raw arrays are posted on EventBus -2001 under requestCode, permissions and
        // grantResults, and then denials are logged.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("requestCode", requestCode);
        dataMap.put("permissions", permissions);
        dataMap.put("grantResults", grantResults);
        EventBus.getInstance().postEvent(-2001, dataMap);
        uploadPermissionEvent(permissions, grantResults);
    }

    /**
     * 统计权限状态到金科后台
     * 回调玩家未同意授权的权限
     *
     * @param permissions
     * @param grantResults
     */
    private void uploadPermissionEvent(String[] permissions, int[] grantResults) {
        // Android returns empty arrays when a permission request is interrupted. In that case
        // nothing is logged.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            // Any result but PERMISSION_GRANTED is a denial and is logged as event 193 with the
            // permission name as reason.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("reason", permissions[i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userCenter.customizeEvent(193, jsonObject.toString());
            }
        }
    }

    /**
     * 初始化广告
     */
    @Deprecated
    public void initAd() {
        // The older variant: it initialises ads without a server id or config listener and then
        // sets iAdListener, both on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.initAd(MainActivity.this);
                mAdImpl.setAdListener(iAdListener);
            }
        });

    }

    /**
     * 初始化广告
     */
    public void initAd(final String serverId) {
        // app_id is parsed before platform_id, and either stays -1 if parsing fails, including on
        // null. If app_id fails, both stay -1; if only platform_id fails, app_id keeps its parsed
        // value. Ads are initialised in every case.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int appId = -1;
                int platformId = -1;
                try {
                    appId = Integer.valueOf(TrackSdkConfig.getInstance().get("app_id"));
                    platformId = Integer.valueOf(TrackSdkConfig.getInstance().get("platform_id"));
                } catch (NumberFormatException e) {
                    LogUtils.d("广告初始化获取app id或者平台id错误");
                    e.printStackTrace();
                }
                mAdImpl.initAd(MainActivity.this,serverId,appId,platformId,mIAdConfigLoadListener);
                // iAdListener is set right after init on the UI thread, so fetch and show results
                // go through handleAdListener.
                mAdImpl.setAdListener(iAdListener);
            }
        });

    }

    /**
     * 广告状态回调封装
     *
     * @param adStatus
     * @param eventInfoMap
     */
    private void handleAdListener(String adStatus, Map<Object, Object> eventInfoMap) {
        // Builds the adStatus JSON. Status, type, sub type and position are always set; error code
        // and message are added on fetch or show failure, completion and eCPM on close, and view
        // config on show success. Platforms 6 and 60 also report whether READ_PHONE_STATE is
        // granted. A put with a null value leaves that key out.
        JSONObject obj = new JSONObject();
        try {
            String platformId = String.valueOf(TrackSdkConfig.getInstance().get("platform_id"));
            if (platformId.equals("6") || platformId.equals("60")) {
                obj.put(IS_GRANTED, CheckPermissionUtils.checkPermssionGranted(this, Manifest.permission.READ_PHONE_STATE));
            }
            obj.put(AD_STATUS, adStatus);
            obj.put(AD_TYPE, eventInfoMap.get(AD_TYPE));
            obj.put(AD_SUB_TYPE, eventInfoMap.get(AD_SUB_TYPE));
            // The position id is read from the map key adPositionId but sent to the game as
            // ad_position_id.
            obj.put(AD_POSITION_ID, eventInfoMap.get("adPositionId"));
            if ("adFetchFail".equals(adStatus) || "adShowFail".equals(adStatus)) {
                // String.valueOf turns a missing error code into the text "null", so ad_errcode is
                // always present on failures, unlike ad_errmsg.
                obj.put("ad_errcode", String.valueOf(eventInfoMap.get("ad_errcode")));
                obj.put("ad_errmsg", eventInfoMap.get("ad_errmsg"));
            }
            if ("adClose".equals(adStatus)) {
                obj.put(IS_COMPLETE, eventInfoMap.get(IS_COMPLETE));
                obj.put(AD_ECPM, eventInfoMap.get(AD_ECPM));
                obj.put(AD_ECPM_CURRENCY, eventInfoMap.get(AD_ECPM_CURRENCY));
            }
            if ("adShowSuccess".equals(adStatus)) {
                obj.put(AD_VIEW_CONFIG, eventInfoMap.get(AD_VIEW_CONFIG));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("UnityCallImpl--handleAdListener---" + obj.toString());
        sendMessageToUnity("adStatus", obj.toString());
    }

    /**
     * 广告加载之前 是否开启   splash  reward banner ...tag
     *
     * @param tag
     * @return
     */
    public boolean isOpeningAd(String tag){
        return mAdImpl.isOpeningAd(tag);
    }
    /**
     * Stores the flag in SpUtils under isOpenSplash.
     */
    public void isOpenSplashAd(boolean isOpen) {
        LogUtils.d("UnityCall--isOpenSplashAd---"+isOpen);
        SpUtils.putBoolean(this, "isOpenSplash", isOpen);
    }
    /**
     * 加载广告
     */
    @Deprecated
    public void fetchAd(final String adType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.fetchAd(adType);
            }
        });

    }
    /**
     * 加载横幅广告
     *
     */
    @Deprecated
    public void fetchBannerAd() {
        // The ad wrappers from here on post their call to the UI thread, and most skip it when
        // mAdImpl is null. Each call returns before the SDK has done anything.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchBannerAd();
                }
            }
        });
    }
    /**
     * 加载横幅广告
     *
     * @param pageId
     */
    public void fetchBannerAd(final String pageId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchBannerAd(pageId);
                }
            }
        });
    }
    /**
     * 加载横幅广告
     *
     * @param pageId
     * @param adId
     */
    public void fetchBannerAd(final String pageId, final String adId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchBannerAd(pageId, adId);
                }
            }
        });
    }

    /**
     * 加载横幅广告
     * @hide
     * @param pageId
     * @param adId
     */
    public void fetchBannerAd(final String pageId, final String adId,final int width,final int height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchBannerAd(pageId, adId,width,height);
                }
            }
        });
    }

    /**
     * 隐藏广告展示
     */
    @Deprecated
    public void isShowBannerAd(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.isShowBannerAd(isShow);
                }
            }
        });
    }

    /**
     * 隐藏广告展示
     */
    public void isShowBannerAd(final boolean isShow,final String pageId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.isShowBannerAd(pageId,isShow);
                }
            }
        });
    }

    /**
     * 展示横幅广告（按百分比摆放位置）
     *
     * @param location          摆放位置
     * @param leftMarginPercent 左边距百分比
     * @param rightMarginPercent 右边距百分比
     * @param topMarginPercent 上边距百分比
     * @param bottomMarginPercent 下边距百分比
     */

    @Deprecated
    public void showBannerAd(final int location, final int leftMarginPercent, final int rightMarginPercent, final int topMarginPercent, final int bottomMarginPercent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                }
            }
        });
    }

    /**
     * 展示横幅广告（android:gravity参数）
     *
     * @param location 摆放位置 详见 android:gravity
     */
    @Deprecated
    public void showBannerAd(final int location) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showBannerAd(MainActivity.this, location);
                }
            }
        });
    }
    public void showBannerAd(final int location,final String pageId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showBannerAd(MainActivity.this, location,pageId);
                }
            }
        });
    }

    /**
     * 展示横幅广告（像素位置）
     *
     * @param px 左边距
     * @param py 顶部边距
     */
    @Deprecated
    public void showBannerAd(final int px, final int py) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showBannerAd(MainActivity.this, px, py);
                }
            }
        });
    }
    public void showBannerAd(final int px, final int py,final String pageId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showBannerAd(MainActivity.this, px, py,pageId);
                }
            }
        });
    }

    /**
     * 加载插屏广告
     */
    @Deprecated
    public void fetchInterAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchInterAd();
                }
            }
        });
    }
    public void fetchInterAd(final String pageId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchInterAd(pageId);
                }
            }
        });
    }
    /**
     * 加载插屏广告
     *
     */
    public void fetchInterAd(final String pageId, final String adId) {
        // Sends adFetchInterstitial to sendO7AdsEvents, which maps it to interstitial-requested,
        // before posting the fetch. The one-argument fetchInterAd sends no such event.
        sendO7AdsEvents("interstitial", "adFetchInterstitial");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchInterAd(pageId, adId);
                }
            }
        });
    }

    /**
     * 加载插屏广告
     */
    public void fetchInterAd(final String pageId, final String adId, final String adSubType) {
        sendO7AdsEvents("interstitial", "adFetchInterstitial");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchInterAd(pageId, adId, adSubType);
                }
            }
        });
    }

    @Deprecated
    public void showInterAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showInterAd();
                }
            }
        });
    }

    /**
     * 展示插屏广告
     *
     * @param pageId
     */
    public void showInterAd(final String pageId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showInterAd(pageId);
                }
            }
        });
    }
    public void showInterAd(final String pageId,final String adSubType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showInterAd(pageId,adSubType);
                }
            }
        });
    }

    /**
     * 加载激励视频广告
     *
     */
    @Deprecated
    public void fetchRewardAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchRewardAd();
                }
            }
        });
    }
 /**
     * 加载激励视频广告
     */
    public void fetchRewardAd(final String pageId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchRewardAd(pageId);
                }
            }
        });
    }
    /**
     * 加载激励视频广告
     *
     */
    public void fetchRewardAd(final String pageId, final String adId) {
        // Sends adFetchVideo to sendO7AdsEvents, which maps it to video-requested for reward ads.
        // The one-argument fetchRewardAd sends no request event.
        sendO7AdsEvents("reward", "adFetchVideo");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchRewardAd(pageId, adId);
                }
            }
        });
    }

    @Deprecated
    public void showRewardAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showRewardAd();
                }
            }
        });
    }
    /**
     * 展示激励视频广告
     *
     */
    
    public void showRewardAd(final String pageId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showRewardAd(pageId);
                }
            }
        });
    }

    /**
     * 加载原生广告
     *
     * @param adPositionId
     * @param adId
     * @param adSubType
     */
    public void fetchNativeAd(String adPositionId, String adId, String adSubType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchNativeAd(adPositionId, adId, adSubType);
                }
            }
        });
    }

    /**
     * 展示原生广告
     *
     * @param adPositionId
     * @param adSubType
     * @param locationParams 广告展示位置
     */
    public void showNativeAd(String adPositionId, String adSubType, String locationParams) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showNativeAd(MainActivity.this, adPositionId, adSubType, locationParams);
                }
            }
        });
    }
    /**
     * 展示原生广告
     *
     * @param pageId
     * @param isShow
     */

    public void isShowNativeAd(final String pageId,final boolean isShow ) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.isShowNativeAd(pageId,isShow);
                }
            }
        });
    }

    /**
     * 展示广告
     *
     * @param adType
     */
    @Deprecated
    public void showAd(final String adType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.showAd(adType);
            }
        });

    }

    /**
     * 隐藏广告
     *
     * @param adType
     */
    @Deprecated
    public void closeAd(final String adType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.closeAd(adType);
            }
        });

    }

    /**
     * Every game message goes through here to the JKSdk object, with listenerType as the method
     * name and msg as its argument. Posting to the UI thread lets callbacks on any thread use it.
     */
    private void sendMessageToUnity(final String listenerType, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.UnitySendMessage("JKSdk", listenerType, msg);
            }
        });

    }

    /**
     * 分享功能
     *
     * @param sharePlatform
     * @param shareType
     * @param caption
     * @param content
     * @param image_url
     * @param url
     * @param linkTitle
     * @param linkDescription
     */
    public void share(int sharePlatform, String shareType, String caption, String content, String image_url, String url, String linkTitle, String linkDescription) {

        // The callbacks without arguments only log. The typed onSuccess and onCancel call
        // UnitySendMessage directly with UNITY_SHARE_CALLBACK, result 0 for success or 1 for
        // cancel, and the share type. A failure sends nothing to the game.
        ShareImpl.getInstance().showShare(this, sharePlatform, shareType, caption, content, image_url, url, linkTitle, linkDescription, new IShareCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d("UnityCallImpl--share success");
            }

            @Override
            public void onFail() {
                LogUtils.d("UnityCallImpl--share fail");
            }

            @Override
            public void onCancel() {
                LogUtils.d("UnityCallImpl--share cancel");
            }

            @Override
            public void onSuccess(int type) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", 0);
                    jsonObject.put("type", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.i("share success:" + jsonObject.toString());
                UnityPlayer.UnitySendMessage("JKSdk", "UNITY_SHARE_CALLBACK", jsonObject.toString());
            }

            @Override
            public void onCancel(int type) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", 1);
                    jsonObject.put("type", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.i("share cancel:" + jsonObject.toString());
                UnityPlayer.UnitySendMessage("JKSdk", "UNITY_SHARE_CALLBACK", jsonObject.toString());
            }
        });
    }

    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    
    /**
     * 使用缓存获取验证信息
     */
    public void isRealNameVerifyUseCache(){
      // Answers from LimitUtils.getVerificationInfo without asking userCenter. Both this and
      // isRealNameVerify reply as verifyResultCallback.
      getVerification();
    }
        /**
     * 获取验证信息
     */
    public void isRealNameVerify() {
        // mVerifyUseCache is cleared and the listener installed before the request, so the reply
        // goes through the channel logic in setIsVerificationResultListener.
        mVerifyUseCache = false;
        setIsVerificationResultListener();
        userCenter.isRealNameVerification();
    }

    /**
     * Successes are forwarded unchanged. Failures are wrapped as JSON with code and message.
     */
    private void getVerification() {
        LimitUtils.getInstance().getVerificationInfo(new IsVerificationCallBack() {
            @Override
            public void onSuccess(String msg) {
                LogUtils.d("getVerificationInfo--success:"+msg);
                sendMessageToUnity("verifyResultCallback", msg);
            }

            @Override
            public void onFail(String msg, int code) {
                LogUtils.d("getVerificationInfo--onFail:"+msg +"---code:"+code);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("code", code);
                    obj.put("message", msg);
                    sendMessageToUnity("verifyResultCallback", obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置验证信息结果监听
     */
    private void setIsVerificationResultListener() {
        // Every outcome reaches the game as verifyResultCallback, except a success msg that lacks
        // any of code, verification_open and verified, or that fails to parse; such a msg sends
        // nothing.
        userCenter.setIsVerificationResultListener(new IIsVerificationResultListener() {
            @Override
            public void onSuccess(String msg) {
                LogUtils.d("setIsVerificationResultListener--success:"+msg);
                if (mVerifyUseCache) {
                    sendMessageToUnity("verifyResultCallback", msg);
                    return;
                }
                if (msg.contains("code") && msg.contains("verification_open") && msg.contains("verified")) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(msg);
                        boolean verificationOpen = jsonObject.getBoolean("verification_open");
                        boolean verified = jsonObject.getBoolean("verified");
                        // Example: {"code":0,"verification_open":true,"verified":false} with
                        // BillStartUp real-name support fetches the channel's state and passes it
                        // to userCenter.thirdVerificationInfo, whose outcome comes back through
                        // the listener set just after. With verified true, msg is forwarded as
                        // received.
                        if (verificationOpen && !verified && BillStartUp.isSupportRealName) {
                            BillStartUp.getVerificationInfo(new VerificationInfoListener() {
                                @Override
                                public void verificationSuccess(int state) {
                                    userCenter.thirdVerificationInfo(state);
                                    userCenter.setThirdVerificationResultLister(new IThirdVerificationResultListener() {
                                        @Override
                                        public void onSuccess(String msg) {
                                            LogUtils.d("setThirdVerificationResultLister--onSuccess:"+msg);
                                            sendMessageToUnity("verifyResultCallback", msg);
                                        }

                                        @Override
                                        public void onFail(String msg, int code) {
                                            LogUtils.d("setThirdVerificationResultLister--onFail:"+msg+"---code:"+code);
                                            try {
                                                JSONObject obj = new JSONObject();
                                                obj.put("code", code);
                                                obj.put("message", msg);
                                                sendMessageToUnity("verifyResultCallback", obj.toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void verificationFail(String msg, int code) {
                                    LogUtils.d("verificationFail--onFail:"+msg+"---code:"+code);
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("code", code);
                                        obj.put("message", msg);
                                        sendMessageToUnity("verifyResultCallback", obj.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            sendMessageToUnity("verifyResultCallback", msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String msg, int code) {
                LogUtils.d("setIsVerificationResultListener--onFail:"+msg+"---code:"+code);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("code", code);
                    obj.put("message", msg);
                    sendMessageToUnity("verifyResultCallback", obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 调起认证界面
     */
    public void startVerifyActivity() {
        // Without BillStartUp real-name support, LimitUtils shows its own ID card view. Otherwise
        // the channel's screen opens and its state goes through userCenter.thirdVerificationInfo.
        // Every failure sends the same fixed JSON with code -1 and "verify failed" as
        // startVerifyActivityFailed, so the original code never reaches the game.
        if (!BillStartUp.isSupportRealName) {
            LimitUtils.getInstance().showJinkeIDCardView();
            LimitUtils.getInstance().setVerificationResultCallBack(new VerificationResultCallBack() {
                @Override
                public void onSuccess(String success) {
                    LogUtils.d("setVerificationResultListener--onSuccess:");
                    sendMessageToUnity("startVerifyActivityCallback", success);
                }

                @Override
                public void onFail(String msg, int code) {
                    LogUtils.d("setVerificationResultListener--onFail:"+msg+"---code:"+code);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("code", -1);
                        obj.put("message", "verify failed");
                        sendMessageToUnity("startVerifyActivityFailed", obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            BillStartUp.startVerifyActivity(new VerificationInfoListener() {
                @Override
                public void verificationSuccess(int state) {
                    //认证成功后 获取各项认证信息
                    userCenter.thirdVerificationInfo(state);
                    userCenter.setThirdVerificationResultLister(new IThirdVerificationResultListener() {
                        @Override
                        public void onSuccess(String msg) {
                            LogUtils.d("setThirdVerificationResultLister--onSuccess:");
                            sendMessageToUnity("startVerifyActivityCallback", msg);

                        }

                        @Override
                        public void onFail(String msg, int code) {
                            LogUtils.d("setThirdVerificationResultLister--onFail:"+msg+"---code:"+code);
                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("code", -1);
                                obj.put("message", "verify failed");
                                sendMessageToUnity("startVerifyActivityFailed", obj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void verificationFail(String msg, int code) {
                    LogUtils.d("startVerifyActivity--onFail:"+msg+"---code:"+code);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("code", -1);
                        obj.put("message", "verify failed");
                        sendMessageToUnity("startVerifyActivityFailed", obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 身份证认证
     */
    public void IdCardVerification(String userName, String idCard) {
        // Success forwards msg as verifyIDCardCallback. Failure always sends code -1 with "verify
        // failed" as verifyIDCardFailed.
        userCenter.IdCardVerification(userName, idCard);
        userCenter.setIdCardVerificationResultLister(new IIdCardVerificationResultListener() {
            @Override
            public void onSuccess(String msg) {
                sendMessageToUnity("verifyIDCardCallback", msg);
            }

            @Override
            public void onFail(String msg, int code) {
                LogUtils.d("setIdCardVerificationResultLister--onFail:"+msg+"---code:"+code);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("code", -1);
                    obj.put("message", "verify failed");
                    sendMessageToUnity("verifyIDCardFailed", obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 用来判断是否是同一天，如果不是同一天则发送心跳接口
     */
    private boolean isSameDay() {
        //获取当前SDK日期
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        // Compares today's eight-digit yyyyMMdd string in the device time zone with the one stored
        // under isSameDay. On a mismatch, including the first run when nothing is stored, it saves
        // today's date and returns false, so the next call on the same day returns true.
        String date = simpleDateFormat.format(Calendar.getInstance().getTime());
        //读取上次存的SDK日期
        String savedDate = SpUtils.getString(MainActivity.this, "isSameDay");
        //  是同一天，返回true
        if (!date.equals(savedDate)) {
            //不是同一天  存入最新的日期
            SpUtils.putString(MainActivity.this, "isSameDay", date);
            return false;
        }
        return date.equals(savedDate);
    }
    /**
     * 开启倒计时
     */
    public void setRemainingTimeCallback() {
        // Only app_id 56 on platform_id 47 installs a countdown listener, either when
        // jinke_login_on_platform_fail is "1" or otherwise when limit_type is "1". Both keys must
        // be set, because equals is called on them.
        String appId = TrackSdkConfig.getInstance().get("app_id");
        String platformId = TrackSdkConfig.getInstance().get("platform_id");
        if(appId.equals("56")&&platformId.equals("47")) {
            CharSequence jinke_login_on_platform_fail = TrackSdkConfig.getInstance().get("jinke_login_on_platform_fail");
            if ("1".equals(jinke_login_on_platform_fail)) {
                LimitUtils.getInstance().setRemainingTimeCallback(new RemainingTimeCallback() {
                    @Override
                    public void remainingTime(int time) {
                        LogUtils.d("MainActivity--setRemainingTimeCallback:" + time);
                        sendMessageToUnity("remainingTimeCallback",String.valueOf(time));
                    }
                });
                return;
            } else {
                CharSequence limit_type = TrackSdkConfig.getInstance().get("limit_type");
                if ("1".equals(limit_type)) {
                    LimitUtils.getInstance().setRemainingTimeCallback(new RemainingTimeCallback() {
                        @Override
                        public void remainingTime(int time) {
                            LogUtils.d("MainActivity--setRemainingTimeCallback:" + time);
                            sendMessageToUnity("remainingTimeCallback", String.valueOf(time));
                        }
                    });
                }
            }
        }
    }

    /**
     * 开启真名认证返回监听
     */
    public void setRealNameSuccessListener() {
            // Results of LimitUtils verification are reported as realNameResultCallback. Failures
            // lose their code and become the fixed JSON with code -1.
            LimitUtils.getInstance().setVerificationResultCallBack(new VerificationResultCallBack() {
                @Override
                public void onSuccess(String success) {
                    LogUtils.d("setVerificationResultCallBack--onSuccess:");
                    sendMessageToUnity("realNameResultCallback", success);
                }

                @Override
                public void onFail(String msg, int code) {
                    LogUtils.d("setVerificationResultCallBack--onFail:"+msg);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("code", -1);
                        obj.put("message", "verify failed");
                        sendMessageToUnity("realNameResultCallback", obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        // Channel verification results use the same realNameResultCallback name and the same fixed
        // failure JSON, so the game cannot tell which route answered.
        LimitUtils.getInstance().setChannnelVerificationCallBack(new ChannnelVerificationCallBack() {
            @Override
            public void onSuccess(String success) {
                LogUtils.d("setChannnelVerificationCallBack--onSuccess:");
                sendMessageToUnity("realNameResultCallback", success);
            }

            @Override
            public void onFail(String msg, int code) {
                LogUtils.d("setChannnelVerificationCallBack--onFail:" + msg);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("code", -1);
                    obj.put("message", "verify failed");
                    sendMessageToUnity("realNameResultCallback", obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public void cancelAccountData(){
        // On success the game is told first, then pm clear is started for this package to wipe its
        // data. If starting the command throws, a toast is shown and the process is killed.
        // Failure only forwards msg.
        JkPrivacyAgreementSDK.cancelAccountData(new ICancelAccountDataListener() {
            @Override
            public void onSuccess(String msg) {
                LogUtils.d("cancelAccountData--onSuccess");
                sendMessageToUnity("cancelAccountDataCallback",msg);
                //清除数据
                try {
                    LogUtils.d("clear Application Data");
                    Runtime.getRuntime().exec("pm clear " + getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this,"清除数据失败",Toast.LENGTH_SHORT).show();
                    finish();
                    //一般在确定退出程序的时候使用
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

            @Override
            public void onFail(String msg, int code) {
                LogUtils.d("cancelAccountData--onFail:"+msg);
                sendMessageToUnity("cancelAccountDataCallback",msg);
            }
        });
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is fired as EventBus -2002 before normal dispatch, and the superclass result
        // is returned unchanged.
        EventBus.getInstance().fireEvent(-2002,ev);
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 模拟充值接口  供应商SDK支付响应游戏
     * @param msg
     */
    public void sendFakeChargeResult(String msg) {
        // Sends msg as paySuccess without any purchase having passed through either pay listener.
        LogUtils.d("MainActivity--sendFakeChargeResult");
        sendMessageToUnity("paySuccess", msg);
    }
    /**
     * O7 sdk
     *
     * @param adType
     * @param event
     */

    public void sendO7AdsEvents(String adType, String event) {
        // Acts only when open_o7_ads is "0" and for reward or interstitial types. For example,
        // reward with adFetchFail sends video-requested-failed with result request-fail, while
        // interstitial with adShowCmplete leaves the event name empty.
        if (!"0".equals(SdkConfig.getInstance().getKey("open_o7_ads"))) return;
        if (adType.equals("reward") || adType.equals("interstitial")) {
            //ad type ,reward - 激励视频广告 interstitial - 插屏广告 其他待定
            boolean isReward = adType.equals("reward");
            String result = null;
            String o7type = "";//命令 ，event的取值 请求广告 填 video-requested
            String subType = ""; //extra 字段中包含的子属性
            // Statuses not listed here, such as adClose or adClick, leave o7type as "" and result
            // as null.
            switch (event) {
                case "adFetchSuccess":
                    o7type = isReward ? "video-loaded" : "interstitial-loaded";
                    break;
                case "adFetchFail":
                    o7type = isReward ? "video-requested-failed" : "interstitial-failed";
                    result = "request-fail";
                    break;
                case "adShowFail":
                    o7type= isReward ? "video-shown-failed" : "interstitial-shown-failed";
                    result = "load-fail";
                    break;
                case "adShowCmplete":
                    o7type = isReward ? "video-shown-complete" : "";
                    break;
                case "adShowSuccess":
                    o7type = isReward ? "video-shown" : "interstitial-shown";
                    break;
                case "adFetchVideo":
                    o7type = isReward ? "video-requested" : "";
                    break;
                case "adFetchInterstitial":
                    o7type = isReward ? "" : "interstitial-requested";
                    break;
            }
            // extra carries jkopen_id on every call, and it is empty before any login.
            JSONObject extra = new JSONObject();
            try {
                extra.put("jkopen_id", currentOpenId);
                subType = extra.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mO7SdkImpl != null) {
                mO7SdkImpl.addEvent(o7type, "ads", result, null, null,
                        !TextUtils.isEmpty(mChannelId) ?Long.valueOf(mChannelId) : null,
                        null, null, subType, false);
            }
        }
    }

    /**
     * Returns JSON with the O7 uid, udid, version name and package name. putOpt leaves out null
     * values, and any exception yields "".
     */
    public String getO7Message() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("o7_uid", mO7SdkImpl.getUID(this));
            jsonObject.putOpt("o7_udid", mO7SdkImpl.getO7udid(this));
            jsonObject.putOpt("app_version_name", packageInfo.versionName);
            jsonObject.putOpt("package_name", getPackageName());
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void addCustomServiceListener() {
        // unReadTicketInfo must be JSON; the unread count is added to it under type. If it is not
        // valid JSON, nothing is sent.
        CssImpl.getInstance().addCustomServiceListener(new ICustomServiceListener() {
            @Override
            public void onSuccess(int unReadTicketCount, String unReadTicketInfo) {
                LogUtils.d("MainActivity--addCustomServiceListener:"+ unReadTicketCount);
                try {
                    JSONObject jsonObject = new JSONObject(unReadTicketInfo);
                    jsonObject.put("type", unReadTicketCount);
                    sendMessageToUnity("csListenerSuccess", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, int msgResource, String defaultMsg) {
                // On failure, type carries the error code, code carries the message resource id
                // and message the default text.
                LogUtils.d("MainActivity--addCustomServiceListener--onFailure:"+ code);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", code);
                    jsonObject.put("code", msgResource);
                    jsonObject.put("message", defaultMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMessageToUnity("csListenerFailure", jsonObject.toString());
            }
        });
    }

    public void addPushMessageListener() {
        CssImpl.getInstance().addCustomServiceNotificationListener(new ICustomServiceNotificationListener() {
            @Override
            public void onMessaging(String msg) {
                LogUtils.d("MainActivity--addPushMessageListener--onMessaging");
                sendMessageToUnity("csPushMessaging", msg);
            }

            // Taps are wrapped as code 0 and message success with a data object. For example,
            // ticket 42 with result 1 gives data {"ticket_id":42,"state":1}.
            @Override
            public void onClickNotification(int ticket_id, int result) {
                LogUtils.d("MainActivity--addPushMessageListener--onClickNotification:"+result);
                JSONObject info = new JSONObject();
                try {
                    info.put("code", 0);
                    info.put("message", "success");
                    JSONObject data = new JSONObject();
                    data.put("ticket_id", ticket_id);
                    data.put("state", result);
                    info.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMessageToUnity("csClickNotification", info.toString());
            }
        });
    }
}
