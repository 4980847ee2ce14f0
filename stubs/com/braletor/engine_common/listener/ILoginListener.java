// Stand-in for the maker's engine SDK (engine_common): listener the engine answers through.
package com.braletor.engine_common.listener;

public interface ILoginListener {
    void onLoginSuccess(String mode, String accountName, int type, String openId, String authToken, String userId);
    void onLogoutSuccess();
    void onError(int code, String msg);
}
