/*
 * Covers login, logout and the exit dialog as the UC SDK behaves under the Start harness. Logins
 * are started by typing UnityCallImpl.showLogin, and results are read from Unity messages or from
 * the dialogs shown. Tests that call UCGameSdk.defaultSdk().remote with a number expect a
 * different outcome afterwards: a login screen closed by the player for 5, an account switch for
 * 23.
 */
package com.braletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.braletor.start.NewProcessRunner;
import com.braletor.start.Start;
import com.braletor.unityCall.UnityCallImpl;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(NewProcessRunner.class)
public class LoginTest {

    /**
     * Returns a game past the agreement whose showLogin has already run, with the looper run by
     * play.
     */
    private static Start loggedIn() throws Exception {
        Start game = Start.agreed();
        game.play("UnityCallImpl.showLogin");
        return game;
    }

    @Test
    public void loginEndsInLoginSuccessWithTheOpenIdOfTheUcAccount() throws Exception {
        Start game = loggedIn();
        // Reads the account that the UC SDK kept under the key account in its private uc_gamesdk
        // preferences.
        String account = game.main.getSharedPreferences("uc_gamesdk", Context.MODE_PRIVATE).getString("account", null);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(account.getBytes("UTF-8"));
        JSONObject login = new JSONObject(Start.messages("loginSuccess").get(0));
        // The open id is jk followed by the first 16 hex digits of the account's MD5; %032x keeps
        // leading zeros, so the digest is always 32 digits before the cut.
        assertEquals("jk" + String.format("%032x", new BigInteger(1, md5)).substring(0, 16), login.getString("open_id"));
        assertEquals(login.getString("access_token"), game.main.getAccessToken());
        // Once the login succeeds, no login is still in progress.
        assertFalse(UnityCallImpl.isLogining());
    }

    @Test
    public void loginAskedBeforeUcInitRunsOnceInitSucceeds() throws Exception {
        Start game = new Start();
        game.boot();
        // Only boot has run, so showLogin arrives before the UC init; no login may happen until
        // one simulated second passes, and then exactly one must.
        game.play("UnityCallImpl.showLogin");
        assertTrue(Start.messages("loginSuccess").isEmpty());
        game.play("wait 1");
        assertEquals(1, Start.messages("loginSuccess").size());
    }

    @Test
    public void refusedThirdPartyLoginEndsInLoginError() throws Exception {
        Start game = new Start();
        game.boot();
        // Start.payload turns the JSON into a Map of text values for event 1100; a third-party
        // login refused with a message gives loginError code 1006.
        game.play("event 1100 {\"third_login_message\":\"no sid\"}");
        assertEquals(1006, new JSONObject(Start.messages("loginError").get(0)).getInt("code"));
    }

    @Test
    public void closedUcLoginScreenEndsInLoginError() throws Exception {
        Start game = new Start();
        game.boot();
        // remote(5) is set before init, and the check below expects the player-closed message.
        UCGameSdk.defaultSdk().remote(5);
        game.play("wait 1", "UnityCallImpl.showLogin");
        JSONObject error = new JSONObject(Start.messages("loginError").get(0));
        assertEquals("login screen closed by the player", error.getString("message"));
        assertTrue(Start.messages("loginSuccess").isEmpty());
    }

    @Test
    public void logoutAndUcAccountSwitchEndInLogoutSuccess() throws Exception {
        Start game = loggedIn();
        game.play("UnityCallImpl.logout");
        assertEquals(1, Start.messages("logoutSuccess").size());
        // remote(23) switches the UC account, and step(0) runs the looper so the second
        // logoutSuccess arrives.
        UCGameSdk.defaultSdk().remote(23);
        game.step(0);
        assertEquals(2, Start.messages("logoutSuccess").size());
    }

    @Test
    public void backCancelBackShowsTheExitDialogTwiceAndNeverTwoAtOnce() throws Exception {
        Start game = new Start();
        game.boot();
        // Two back presses after init must show only one exit dialog, because the second press may
        // not open another while one is up.
        game.play("wait 1", "back", "back");
        assertEquals(1, exitDialogs());
        // After the negative button closes that dialog, another back press opens a second one.
        game.play("dialog negative", "back");
        assertEquals(2, exitDialogs());
    }

    /**
     * Counts every dialog shown so far in this test whose title is the exit dialog's; a dismissed
     * dialog still counts.
     */
    private static int exitDialogs() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            count += "退出游戏".equals(shadowOf((AlertDialog) dialog).getTitle().toString()) ? 1 : 0;
        }
        return count;
    }
}
