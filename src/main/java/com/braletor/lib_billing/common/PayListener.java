package com.braletor.lib_billing.common;

/**
 * The game's side of a channel payment; selectPay hands the game's purchase request to it.
 */
public interface PayListener {
    void paySuccess(String msg);

    void paying(String msg);

    void payFail(String msg);

    void payCancel(String msg);

    void selectPay(String data);
}
