/*
 * Holds the shared keys, endpoint strings, ad sub-type codes and ad-slot IDs that the ad library
 * uses. The only logic is the sub-type enum returning its code. Most entries are final strings
 * used as JSON or map field names. Several public static fields are not final: the agreement URL,
 * the HTTP header and method names, the channel ad IDs and the agreement flags. Any code may
 * reassign these, so readers see whatever value was written last. The LOCATION array turns a
 * position index into an Android Gravity value.
 */
package com.braletor.ads;

import android.view.Gravity;

/**
 * Constant 常量类
 */
public class Constant {

    /**
     * Same text as the tag the purchase code passes literally to Log.i, so both show up under one
     * logcat filter.
     */
    public static final String TAG = "LogUtils";

    /**
     * Each sub-type carries a two-digit string code: the banner and native-icon entries sit in the
     * 20s, the interstitial variants in the 30s and the splash in the 40s.
     */
    public enum AdSubType {
        // banner
        COMMON_BANNER("21"),    //普通banner广告
        NATIVE_BANNER("22"),    //native banner广告
        // 原生插屏
        NATIVE_ICON("24"),                  //原生icon广告
        COMMON_IMGAE_INTER("31"),           //普通图片广告
        NATIVE_SMALL_IMAGE_INTER("32"),     //原生小图广告
        NATIVE_BIG_IMAGE_INTER("33"),       //原生大图广告
        FULL_VIDEO_INTER("34"),             //视频插屏广告
        NATIVE_BIG_IMAGE_SPLASH("43");      //开屏splash

        /**
         * Set only by the constructor and there is no setter, so it is fixed per constant even
         * though it is not declared final.
         */
        private String typeId;

        private AdSubType(String typeId){

            this.typeId = typeId;
        }

        /**
         * Returns the string code, for example FULL_VIDEO_INTER gives "34". Compare it with string
         * equality, not as an int.
         */
        public String getTypeId() {
            return typeId;
        }
    }
    /****************** 常量定义 *****************************/
    public static final String SERVER_ID = "server_id";
    public static final int CONNECT_TIMEOUT = 2018; // 网络请求超时时间

    public static final String URL_PLATFORM_CONFIG = "https://api.adsample.example/v1/commonServer/getConfigData";  //获取渠道的ID的地址

    public static final String URL_AD_CONFIG = "https://api.adsample.example/v2/commonServer/getAdConfig";  //获取广告的ID的地址
    public static final String URL_AD_PRIORITY_CONFIG = "https://api.adsample.example/v2/commonServer/app-config/get-ad-config";  //获取广告的优先级及ID的地址
    public static final String URL_AGREENMENT_CONFIG = "https://api.adsample.example/v2/commonServer/app-config/get-agreement-config";  //获取协议开关
    public static final String URL_AD_SWITCH = "https://api.adsample.example/v1/commonServer/adSwitch";  //获取广告的开关地址
    /**
     * Unlike the endpoint URLs above, this one is not final and can be reassigned at runtime.
     */
    public static String URL_AGREEMENT = "http://cdn.gamesample.example/";  // 用户协议地址

    /**
     * Separator used when joining path segments.
     */
    public static final String STRING = "/";

    public static String Content_Type = "Content-Type";
    public static String application_json = "application/json";
    public static String POST = "POST";
    public static String GET = "GET";
    /**
     * SUB_TYRE and AD_SUB_TYPE below both hold "sub_type", so either name reads the same field.
     */
    public static final String SUB_TYRE = "sub_type";
    public static final String AD_FEED_EXPRESS_TYPE = "ad_feed_express_type";

    public static final String PAGE_ID = "page_id";
    public static final String DATA = "data";
    public static final String CODE = "code";
    public static final String MESSAGE = "message";
    public static final String CHANNEL_AD = "channel_ad";
    public static final String AD_SUB_TYPE = "sub_type";
    public static final String AD_TYRE = "ad_type";
    public static final String APP_VERSION = "app_version";
    public static final String CLIENT_EVENT_TIME = "client_event_time";

    public static final String KEY_PLATFORM_AD_APP_ID = "platform_ad_app_id";

    /**
     * These slot IDs start empty and are not final, so other code fills them in at runtime. The
     * KEY_PLATFORM_AD_* names further down are their matching storage keys.
     */
    public static String CHANNEL_AD_APP_ID= "";//媒体ID
    public static String CHANNEL_AD_SPLASH_ID = "";//开屏ID
    public static String CHANNEL_AD_NATIVE_ID = "";//原生ID
    public static String CHANNEL_AD_REWARD_ID = "";//激励视频ID
    public static String CHANNEL_AD_INTER_ID = "";//插屏ID
    public static String CHANNEL_AD_BANNER_ID = "";//banner ID
    public static String CHANNEL_AD_KEY_ID = "";

    public static final String KEY_PLATFORM_AD_SPLASH_ID = "platform_ad_splash_id";
    public static final String KEY_PLATFORM_AD_REWARD_ID = "platform_ad_reward_id";
    public static final String KEY_PLATFORM_AD_INTER_ID = "platform_ad_inter_id";
    public static final String KEY_PLATFORM_AD_BANNER_ID = "platform_ad_banner_id";
    public static final String KEY_PLATFORM_AD_KEY_ID = "platform_ad_key_id";
    public static final String IS_COMPLETE = "is_complete";
    //普发包ID
    public static final String GRID_MOBRAIN = "mobrain";
    //渠道网关
    public static final String GRID_UC = "uc";//渠道网关 uc
    /**
     * Channel identifiers are lowercase strings. A match made with equals is case-sensitive.
     */
    public static final String GRID_HONOR = "honor";//渠道网关 honor
    public static final String GRID_XIAOMI = "xiaomi";//渠道网关 xiaomi
    public static final String GRID_HUAWEI = "huawei";//渠道网关 huawei
    public static final String GRID_OPPO = "oppo"; //渠道网关
    public static final String GRID_VIVO = "vivo"; //渠道网关
    public static final String GRID_MEIZU = "meizu"; //渠道网关
    public static final String GRID_JIUMENG = "jiumeng"; //渠道网关
    public static final String GRID_AD4399 = "ad4399"; //渠道网关
    public static final String GRID_LENOVO = "lenovo";//渠道网关 lenovo
    public static final String GRID_NUBIA = "nubia";

    /**
     * Not final; 1 means the agreement is shown and 0 means it is closed.
     */
    public static int AGREEMENT_IS_SHOW = 1;
    public static int AGREEMENT_IS_CLOSE = 0;
    //广告网关
    public static final String GRID_GDT = "gdt";//广告网关 广点通
    public static final String GRID_BAIDU = "baidu";//广告网关 百度
    public static final String GRID_TOPON = "topon";//广告网关 Topon
    public static final String GRID_KUAISHOU = "kuaishou"; //广告网关 快手
    public static final String GRID_AD360 = "ad360"; //广告网关 360
    public static final String GRID_QIANMIAN = "qianmian"; //广告网关
    public static final String GRID_BLACK = "black"; // 屏蔽网关
    public static final String GRID_IRONSOURCE = "ironsource";
    public static final String GRID_DOUYIN = "douyin"; //广告网关 抖音

    //服务器错误提示
    public static final String NETWORK_ERROR_TIPS = "当前网络状况不佳";

    //错误信息
    public static final String AD_ERROR_CODE = "ad_errcode";
    public static final String AD_ERROR_MSG = "ad_errmsg";

    public static final String AD_ECPM = "ad_ecpm";
    public static final String AD_ECPM_CURRENCY = "ad_ecpm_currency";

    public static final String AD_POSITION_ID = "adPositionId";
    /**
     * Index 0 holds -1, which matches no position. Indices 1 to 9 run through a 3x3 grid left to
     * right, top row first. For example, index 5 gives CENTER|CENTER and index 9 gives
     * BOTTOM|RIGHT.
     */
    public static final int[] LOCATION = {-1, Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.CENTER,
            Gravity.TOP | Gravity.RIGHT, Gravity.CENTER | Gravity.LEFT, Gravity.CENTER | Gravity.CENTER,
            Gravity.CENTER | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.CENTER,
            Gravity.BOTTOM | Gravity.RIGHT};

    /**
     * Java keeps field and nested-type names apart, so Constant.LOCATION[i] reaches the array
     * while Constant.LOCATION.TOP reaches this interface constant.
     */
    public interface LOCATION {
        int TOP = 1;
        int CENTER = 2;
        int BOTTOM = 3;
    }

    //广告类型
    public static final String OPEN_AD = "open_ad";
    public static final String OPEN_INTER_AD = "open_inter_ad";
    public static final String OPEN_BANNER_AD = "open_banner_ad";
    public static final String OPEN_REWARD_AD = "open_reward_ad";

    public static final String AD_VIEW_DATA = "ad_view_config";
    /**
     * Here "1" means close and "0" means open, the reverse of
     * AGREEMENT_IS_SHOW/AGREEMENT_IS_CLOSE, so one check cannot serve both.
     */
    public static final String CLOSE_AD_SDK = "1";
    public static final String OPEN_AD_SDK = "0";

    //通讯的Key类
    public static final String O7_ADS_SPLASH_EVENT = "o7_ads_splash_event";
    public static final String O7_ADS_SPLASH_SHOWN_FAILED = "splash-shown-failed";
    public static final String O7_ADS_SPLASH_SHOWN = "splash-shown";

    public static final String LIB_AD_REFLEX_CLASS_NAME = "lib_ad_reflex_class_name";

    public static final String NATIVE_SPLASH_ID = "nativeSplashId";
    public static final String IS_OPEN_SPLASH = "isOpenSplash";
    public static final String SHOW_NATIVE_SPLASH_FIRST = "showNativeSplashFirst";

    public static final String XIAOMI_APPKEY = "fake_app_key";
    public static final String XIAOMI_APPTOKEN = "fake_app_token";

    public static final String SWITCHS = "switchs";

    /**
     * Ends with a dot so that a simple class name can be appended to form a fully qualified name,
     * for example CLASS_PACKAGE + "Foo".
     */
    public static final String CLASS_PACKAGE = "com.braletor.channel.ad.provider.";
}
