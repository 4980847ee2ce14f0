// Stand-in for the maker's engine SDK (engine_common): listener the engine answers through.
package com.braletor.engine_common.listener;

public interface IPayListener {
    void onSuccess(int code, String data);
    void onFail(int code, String msg);
    void onCancel(int code, String msg);
    void onProcessing(int code, String msg);
}
