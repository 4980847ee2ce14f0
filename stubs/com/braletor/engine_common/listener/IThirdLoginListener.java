// Stand-in for the maker's engine SDK (engine_common): listener the engine answers through.
package com.braletor.engine_common.listener;

public interface IThirdLoginListener {
    void onSuccess(int code, String msg);
    void onFail(int code, String msg);
}
