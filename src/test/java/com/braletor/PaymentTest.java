/*
 * Covers the purchase flow: a pay line built by purchase goes through UnityCallImpl.pay, and the
 * outcome comes back to Unity as payFail or paySuccess JSON. setPayListener and
 * setCreateOrderListener are typed before each purchase. By default the purchase ends unpaid;
 * after remote(7) it is paid. Events fired directly on the EventBus drive the later steps of an
 * order and the signing.
 */
package com.braletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.start.NewProcessRunner;
import com.braletor.start.Start;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(NewProcessRunner.class)
public class PaymentTest {


    /**
     * Builds the pay line, a JSON object whose roleInfo and orderInfo values are themselves JSON
     * text, so quotes are escaped twice: once for Java and once for the inner JSON. The amount
     * goes into real_currency_amount as a bare number.
     */
    private static String purchase(int amount) {
        return "UnityCallImpl.pay {\"roleInfo\":\"{\\\"server_id\\\":1,\\\"role_id\\\":\\\"r1\\\"}\","
                + "\"orderInfo\":\"{\\\"iap_id\\\":\\\"gem100\\\",\\\"cp_order_id\\\":\\\"cp1\\\","
                + "\\\"real_currency_amount\\\":" + amount + ",\\\"goods_name\\\":\\\"Gems\\\"}\"}";
    }

    @Test
    public void unpaidPurchaseEndsInPayFailNamingTheOrder() throws Exception {
        Start game = Start.agreed();
        game.play("setPayListener", "setCreateOrderListener", purchase(600));
        JSONObject fail = new JSONObject(Start.messages("payFail").get(0));
        assertEquals("gem100", fail.getString("iap_id"));
        assertEquals("cp1", fail.getString("cp_order_id"));
        assertEquals(3, fail.getInt("code"));
        // The order system's id for this purchase starts with JK.
        assertTrue(fail.getString("order_id").startsWith("JK"));
        // Event 1104 names that order and ends in a second payFail, this one with code 1003.
        game.play("event 1104 {\"jk_order_id\":\"" + fail.getString("order_id") + "\"}");
        assertEquals(1003, new JSONObject(Start.messages("payFail").get(1)).getInt("code"));
        assertTrue(Start.messages("paySuccess").isEmpty());
    }

    @Test
    public void paidPurchaseEndsInPaySuccessWithTheAmount() throws Exception {
        Start game = Start.agreed();
        // remote(7) before the purchase leads to the paySuccess checked below.
        UCGameSdk.defaultSdk().remote(7);
        game.play("setPayListener", "setCreateOrderListener", purchase(600));
        JSONObject success = new JSONObject(Start.messages("paySuccess").get(0));
        // The amount of 600 comes back as realAmount.
        assertEquals(600, success.getInt("realAmount"));
        assertEquals("gem100", success.getString("iap_id"));
        // O7SdkImpl records a be_verification event for the paid order.
        assertTrue(O7SdkImpl.getInstance().events.toString().contains("be_verification"));
        assertTrue(Start.messages("payFail").isEmpty());
    }

    @Test
    public void orderWithoutAmountIsRefusedWithTheUserCenterCode() throws Exception {
        Start game = Start.agreed();
        // An amount of 0 is refused with code 1002.
        game.play("setPayListener", "setCreateOrderListener", purchase(0));
        assertEquals(1002, new JSONObject(Start.messages("payFail").get(0)).getInt("code"));
    }

    @Test
    public void signWithAnUnknownDigestEndsInPayFail() throws Exception {
        Start game = new Start();
        game.boot();
        // Event 1101 asks for a signature of sign_str with the digest named by sign_type; an
        // unknown name ends in a payFail whose text names that digest.
        game.play("event 1101 {\"sign_str\":\"amount=600\",\"sign_type\":\"NO-SUCH-DIGEST\"}");
        assertEquals("[cannot sign with NO-SUCH-DIGEST]", Start.messages("payFail").toString());
    }

    @Test
    public void fakeChargeResultIsPaySuccess() throws Exception {
        Start game = new Start();
        game.boot();
        // The whole JSON is one String argument and comes back as paySuccess unchanged.
        game.play("sendFakeChargeResult {\"order_id\":\"fake\"}");
        assertEquals("[{\"order_id\":\"fake\"}]", Start.messages("paySuccess").toString());
    }
}
