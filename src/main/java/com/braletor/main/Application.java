/*
 * Sets up the app process. attachBaseContext installs MultiDex. onCreate loads the SDK, tracking
 * and ad configs, then runs init either at once or only after the privacy agreement is accepted.
 * init starts the user center, billing, tracking, push, share and database libraries, the ad
 * starter and any classes listed under jk_library. It also registers activity callbacks that drive
 * the Toutiao, Gdt and Kuaishou resume and pause hooks. attachBaseContext and onCreate each end by
 * calling the same-named method on a cached plugin instance through reflect.
 */
package com.braletor.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.jinke.demand.agreement.JkPrivacyAgreement;
import com.jinke.demand.agreement.JkPrivacyAgreementSDK;
import com.jinke.demand.agreement.util.PrivacyAgreementBuild;
import com.jinke.demand.agreement.util.SharedPreferencesUtils;
import com.braletor.engine_common.SdkImpl.AiqiyiImpl;
import com.braletor.engine_common.SdkImpl.BaiduImpl;
import com.braletor.engine_common.SdkImpl.GdtImpl;
import com.braletor.engine_common.SdkImpl.HioImpl;
import com.braletor.engine_common.SdkImpl.HuaweianaImpl;
import com.braletor.engine_common.SdkImpl.KuaishouImpl;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.ShareImpl;
import com.braletor.engine_common.SdkImpl.ToutiaoImpl;
import com.braletor.engine_common.SdkImpl.TrackingIoImpl;
import com.braletor.engine_common.SdkImpl.UMengPushImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogConfig;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.utils.AdSdkConfig;
import com.braletor.utils.TrackSdkConfig;

import java.lang.reflect.Method;

import org.litepal.LitePal;

public class Application extends android.app.Application {

    private static Context appContext;

    private static final String COM_BRALETOR_CALL_JKSDKPLUGIN = "com.braletor.call.JKSDKPlugin";

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Storage read and write permissions; the second list adds phone state.
     */
    private String[] permissionsExternal = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private String[] permissionsExternalPhone = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};


    /**
     * Cached by reflect after the first successful lookup, together with the instance below, so
     * later calls reuse one plugin object.
     */
    private Class<?> sJKSDKPluginClass;

    private Object sJKSDKPluginObject;

    public Application() {
        super();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // MultiDex is installed in attachBaseContext, before classes in secondary dex files
            // are used; a failure is only printed and startup continues.
            MultiDex.install(base);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Passes this Application to the plugin's attachBaseContext(Application); if the class or
        // method is missing, reflect logs and returns null.
        reflect("attachBaseContext", new Class[]{android.app.Application.class}, this);
    }

    /**
     * Static so the lifecycle callbacks registered in init can reach them; both stay null until
     * init has run.
     */
    public static GdtImpl mGdtImpl;
    public static ToutiaoImpl mToutiaoImpl;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;

        LogConfig.init(getApplicationContext());
        SdkConfig.getInstance();
        SdkConfig.init(getApplicationContext());
        TrackSdkConfig.getInstance().init(getApplicationContext());
        AdSdkConfig.getInstance().init(getApplicationContext());

        // With open_privacy_agreement set to 0, init is gated. It runs at once only when agreement
        // was stored earlier and either single is 2 or store_name is taptap. For example, a stored
        // agreement with single 1 and another store still goes through the agreement SDK.
        if("0".equals(SdkConfig.getInstance().getKey("open_privacy_agreement"))){
            PrivacyAgreementBuild builder=new PrivacyAgreementBuild();
            builder.setDebug(true);
            if(SharedPreferencesUtils.getSpBoolean(this,"agree_privacy_agreement")&&
                    ("2".equals(TrackSdkConfig.getInstance().get("single"))||"taptap".equals(TrackSdkConfig.getInstance().get("store_name")))){
                LogUtils.d("Application--agree_privacy_agreement");
                init();
            }else {
                JkPrivacyAgreementSDK.registerInit(this,builder);
                JkPrivacyAgreementSDK.registerApplicationListener(new JkPrivacyAgreement.ApplicationListener() {
                    @Override
                    public void agreementAccept() {
                        // Stores consent so that a later launch meeting the single or taptap
                        // condition skips the agreement screen.
                        SharedPreferencesUtils.putSpBoolean(Application.this,"agree_privacy_agreement",true);
                        LogUtils.d("Application--init");
                        Application.this.init();
                    }
                });
            }
        }else {
            init();
        }



        // This and the plugin hook below run on every launch, even while init still waits for
        // consent.
        BaiduImpl.getInstance().init(this);

        reflect("onApplicationCreate", new Class[]{android.app.Application.class}, this);
    }

    private void init(){
        UserCenterImpl.getInstance().init(getApplicationContext());

        O7SdkImpl.getInstance().initApplication(this,true,"uc");

        BillStartUp.initApplication(this);

        mToutiaoImpl = ToutiaoImpl.getInstance();
        mToutiaoImpl.init(this);
        mGdtImpl = GdtImpl.getInstance();
        mGdtImpl.init(this);
        TrackingIoImpl.getInstance().init(this);
        HioImpl.getInstance().init(this);
        KuaishouImpl.getInstance().init(this);
        AiqiyiImpl.getInstance().init(this);
        LitePal.initialize(this);
        ShareImpl.getInstance().init(this);
        UMengPushImpl.getInstance().init(this);
        HuaweianaImpl.getInstance().initPush(this);

        adInit();

        // Fires event -1000 to EventBus listeners with this Application, after the SDKs above have
        // been started.
        EventBus.getInstance().fireEvent(-1000, this);

        // Read once and captured as final, so the callbacks below keep this value for the whole
        // process.
        final boolean screenAlwaysOn = "1".equals(TrackSdkConfig.getInstance().get("screen_always_on"));
        LogUtils.i("screenAlwaysOn: " + screenAlwaysOn);

        calllibrary();


        // Registered only inside init, so activities created before consent get none of these
        // hooks.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {


            @Override
            public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                UMengPushImpl.getInstance().onCreate();
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (screenAlwaysOn) {
                    Window window = activity.getWindow();
                    // When screenAlwaysOn is set and there is no window, this early return also
                    // skips the Toutiao, Gdt and Kuaishou resume calls for that activity.
                    if (window == null) {
                        LogUtils.i("activity no window " + activity);
                        return;
                    }
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                mToutiaoImpl.onResume(activity);
                mGdtImpl.startApp(activity);
                KuaishouImpl.getInstance().onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                mToutiaoImpl.onPause(activity);
                KuaishouImpl.getInstance().onPause(activity);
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



    @Override
    public void onTerminate() {
        super.onTerminate();
        // 程序终止的时候执行
    }

    /**
     * Looks up JKApplication only to log whether it exists. Then it loads and caches the plugin
     * class and an instance made with its no-argument constructor. It finds the declared method
     * matching methodName and the arg parameter types and invokes it with args. Any failure
     * returns null, and because the cache fields then stay null, the next call tries the lookup
     * again. synchronized keeps two threads from filling the cache at once.
     */
    private synchronized Object reflect(String methodName, Class[] arg, Object... args) {
        LogUtils.i("App--reflect--"+methodName);
        Class<?> jkApplicationClass = null;
        try {
            jkApplicationClass = Class.forName("com.braletor.call.JKApplication");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (jkApplicationClass != null) {
            LogUtils.i("found JKApplication");
        }
        try {
            if (sJKSDKPluginClass == null) {
                sJKSDKPluginClass = Class.forName(COM_BRALETOR_CALL_JKSDKPLUGIN);
            }
            if (sJKSDKPluginObject == null) {
                sJKSDKPluginObject = sJKSDKPluginClass.newInstance();
            }
            Method method = sJKSDKPluginClass.getDeclaredMethod(methodName, arg);
            method.setAccessible(true);
            return method.invoke(sJKSDKPluginObject, args);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.i(methodName +" error : ");
            return null;
        }
    }

    private void calllibrary() {
        // jk_library holds comma-separated class names, each with a static init(Application). For
        // example, " a.B , ,c.D" calls a.B.init and c.D.init and skips the entry that is blank
        // after trimming.
        String calllibrary = TrackSdkConfig.getInstance().get("jk_library");
        if (calllibrary == null) return;
        String[] split = calllibrary.split(",");
        for (String clazzName:split) {
            if (clazzName == null) {
                continue;
            }
            clazzName = clazzName.trim();
            if (TextUtils.isEmpty(clazzName)) {
                continue;
            }
            try {
                Class<?> aClass = Class.forName(clazzName);
                Method method = aClass.getDeclaredMethod("init", android.app.Application.class);
                method.setAccessible(true);
                method.invoke(null, this);
            } catch (Exception e) {
                Log.e("UNITYCALL", "LIB ERROR");
            }
        }
    }

    private void adInit() {
        if ("1".equals(SdkConfig.getInstance().getKey("open_ad"))) {//1 表示不启用
            return;
        }
        try {
            // Resolved by name, so a build without this class only prints the exception.
            // initApplicatcion must be public for getMethod and static for the null receiver.
            Class<?> aClass = Class.forName("com.braletor.ads.AdStarUp");
            Method method = aClass.getMethod("initApplicatcion", android.app.Application.class);
            method.invoke(null, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLeBian() {
        // Only app ids 56 and 74 take this path. The accepted helper is called a second time if
        // the first call returns false or fails, and that second result is ignored.
        // setPrivacyChecked is then posted to the main looper, and its result is only logged.
        if ("56".equals(TrackSdkConfig.getInstance().get("app_id")) ||
                "74".equals(TrackSdkConfig.getInstance().get("app_id"))){
            if (!setPrivacyPolicyAccepted()){
                setPrivacyPolicyAccepted();
            }
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Class<?> lebianClass = Class.forName("com.excelliance.lbsdk.LebianSdk");
                        Method method = lebianClass.getDeclaredMethod("setPrivacyChecked", android.app.Application.class, Context.class);
                        method.setAccessible(true);
                        Object result = method.invoke(null, Application.this, Application.this);
                        Log.d("UNITYCALL", "initLeBian--" + result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("UNITYCALL", "initLeBian: " + e);
                    }
                }
            });
        }
    }

    private boolean setPrivacyPolicyAccepted(){
        try {
            Class<?> helperClass = Class.forName("com.excelliance.kxqp.nat.PrivacyPolicyHelper");
            Method method = helperClass.getDeclaredMethod("onPrivacyPolicyAccepted");
            Object result = method.invoke(null);
            // A null result throws on unboxing and a non-Boolean one on the cast; both are caught,
            // so the method returns false in those cases too.
            return (boolean)result;
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return false;
    }
}
