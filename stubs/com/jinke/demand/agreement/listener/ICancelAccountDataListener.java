// Stand-in for the privacy agreement SDK: listener it answers through.
package com.jinke.demand.agreement.listener;

public interface ICancelAccountDataListener {
    void onSuccess(String msg);
    void onFail(String msg, int code);
}
