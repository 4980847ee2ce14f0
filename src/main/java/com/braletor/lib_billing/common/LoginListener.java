package com.braletor.lib_billing.common;

/**
 * The game's side of a channel login.
 */
public interface LoginListener {
    void loginSuccess(String mode, String accountName, int type, String openId, String authToken, String extra);

    void loginFail(String msg, int code);

    void logoutSuccess();

    void logoutFail(String msg, int code);
}
