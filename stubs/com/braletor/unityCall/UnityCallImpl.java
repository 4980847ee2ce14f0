// Stand-in for the maker's engine SDK (unityCall): the game's calls that MainActivity does not hold.
// It hands them to the billing module, the user center and the push service.
package com.braletor.unityCall;

import android.app.Activity;

import com.braletor.contract.CaptureScreenListener;
import com.braletor.engine_common.SdkImpl.PushImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.BillStartUp;

import org.json.JSONObject;

public class UnityCallImpl {
    private static UnityCallImpl sInstance;
    private static boolean sLogining;
    private Activity mActivity;
    private CaptureScreenListener mCaptureScreenListener;

    public static UnityCallImpl getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new UnityCallImpl();
        }
        sInstance.mActivity = activity;
        return sInstance;
    }

    public static void loginFinish() {
        sLogining = false;
    }

    public static boolean isLogining() {
        return sLogining;
    }

    public void initPush() {
        PushImpl.getInstance().init(mActivity);
    }

    public void registerPush() {
        PushImpl.getInstance().register();
    }

    public void showLogin() {
        sLogining = true;
        BillStartUp.login();
    }

    public void logout() {
        BillStartUp.logout();
    }

    /** The game's purchase: {"roleInfo": "<json>", "orderInfo": "<json>"}. */
    public void pay(String purchase) {
        BillStartUp.pay(purchase);
    }

    public void purchaseSuccess(int price) {
        LogUtils.i("UnityCallImpl--purchaseSuccess: " + price);
    }

    public void openPhotoAlbum() {
        UserCenterImpl.getInstance().openPhotoAlbum(mActivity);
    }

    public void loginThirdAccount(String thirdLoginMessage) {
        UserCenterImpl.getInstance().loginThirdAccount(thirdLoginMessage);
    }

    public void obtainSign(String signStr, String signType) {
        UserCenterImpl.getInstance().obtainSign(signStr, signType);
    }

    public void commonPayVerify(String orderInfo) {
        UserCenterImpl.getInstance().verifyOrder(orderIdOf(orderInfo));
    }

    public void renewPostCommonPayVerify(String extraStr) {
        UserCenterImpl.getInstance().verifyOrder(orderIdOf(extraStr));
    }

    public void queryOrder(String jkOrderId) {
        UserCenterImpl.getInstance().verifyOrder(jkOrderId);
    }

    private static String orderIdOf(String json) {
        try {
            return new JSONObject(json).optString("order_id");
        } catch (Exception e) {
            return json;
        }
    }

    public void setCaptureScreenListener(CaptureScreenListener listener) {
        mCaptureScreenListener = listener;
    }

    /** The game's answer to getCapture: whether the screenshot was written, and a message. */
    public void captureScreenResult(boolean success, String msg) {
        if (mCaptureScreenListener == null) {
            return;
        }
        if (success) {
            mCaptureScreenListener.onGetCaptureScreenSucceed(msg);
        } else {
            mCaptureScreenListener.onGetCaptureScreenFail(msg);
        }
    }
}
