/*
 * Covers real-name verification through MainActivity calls typed into Start. Before login a query
 * is refused with code 1203. After login the state follows the verify form, a dialog whose text
 * fields Start's type command fills in view order, name then ID number, before its positive button
 * submits it. Answers reach Unity as verifyResultCallback JSON and are read by index, oldest
 * first.
 */
package com.braletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.braletor.start.NewProcessRunner;
import com.braletor.start.Start;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(NewProcessRunner.class)
public class VerificationTest {
    /**
     * An ID number that the form and the number check accept.
     */
    private static final String ID_CARD = "110101199003074514";


    /**
     * Returns the verify answer Unity got at this index, oldest first.
     */
    private static JSONObject verifyResult(int index) throws Exception {
        return new JSONObject(Start.messages("verifyResultCallback").get(index));
    }

    @Test
    public void queryIsRefusedBeforeLoginThenUnverifiedThenVerifiedAfterTheIdCardForm() throws Exception {
        Start game = Start.agreed();
        game.play("isRealNameVerify");
        assertEquals(1203, verifyResult(0).getInt("code"));
        game.play("UnityCallImpl.showLogin", "isRealNameVerify");
        assertFalse(verifyResult(1).getBoolean("verified"));
        game.play("startVerifyActivity");
        // type fills the name, then the number, into the dialog's fields, and the positive button
        // submits them.
        game.play("type 张三 | " + ID_CARD, "dialog positive");
        // The age in the callback must be at least 36.
        assertTrue(new JSONObject(Start.messages("startVerifyActivityCallback").get(0)).getInt("age") >= 36);
        game.play("isRealNameVerify");
        assertTrue(verifyResult(2).getBoolean("verified"));
    }

    @Test
    public void cachedQueryAnswersTheStoredStateOrFails() throws Exception {
        Start game = Start.agreed();
        game.play("UnityCallImpl.showLogin", "isRealNameVerifyUseCache");
        // Before any verification the cached query has nothing stored and fails with -1.
        assertEquals(-1, verifyResult(0).getInt("code"));
        game.play("startVerifyActivity");
        game.play("type 张三 | " + ID_CARD, "dialog positive");
        game.play("isRealNameVerifyUseCache");
        assertTrue(verifyResult(1).getBoolean("verified"));
    }

    @Test
    public void formWithAnEmptyNameOrABadDateFails() throws Exception {
        Start game = Start.agreed();
        game.play("startVerifyActivity");
        // With nothing before the bar, splitting on | gives an empty first text, so the name is
        // empty.
        game.play("type | " + ID_CARD, "dialog positive");
        game.play("startVerifyActivity");
        // This is ID_CARD with four digits changed, named a bad date by this test; together with
        // the empty name it gives two failures.
        game.play("type 张三 | 110101199002304514", "dialog positive");
        assertEquals(2, Start.messages("startVerifyActivityFailed").size());
        assertEquals(-1, new JSONObject(Start.messages("startVerifyActivityFailed").get(1)).getInt("code"));
        assertTrue(Start.messages("startVerifyActivityCallback").isEmpty());
    }

    @Test
    public void idCardVerificationChecksTheNumber() throws Exception {
        Start game = Start.agreed();
        // The first number is ID_CARD without its last digit and fails with -1; the full number
        // verifies.
        game.play("IdCardVerification 张三 11010119900307451", "IdCardVerification 张三 " + ID_CARD);
        assertEquals(-1, new JSONObject(Start.messages("verifyIDCardFailed").get(0)).getInt("code"));
        assertTrue(new JSONObject(Start.messages("verifyIDCardCallback").get(0)).getBoolean("verified"));
    }

    @Test
    public void unverifiedLoginFailsTheChannelCheckAndItsTipsLogInAgain() throws Exception {
        Start game = Start.agreed();
        game.play("setRealNameSuccessListener", "UnityCallImpl.showLogin");
        // An unverified login fails the channel's real-name check with -1 and shows a tip dialog,
        // whose positive button logs in again, giving a second loginSuccess.
        assertEquals(-1, new JSONObject(Start.messages("realNameResultCallback").get(0)).getInt("code"));
        assertEquals("实名认证", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        game.play("dialog positive");
        assertEquals(2, Start.messages("loginSuccess").size());
    }
}
