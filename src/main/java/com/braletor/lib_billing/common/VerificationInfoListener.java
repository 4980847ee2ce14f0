package com.braletor.lib_billing.common;

/**
 * The answer of a channel's real-name verification.
 */
public interface VerificationInfoListener {
    void verificationSuccess(int state);

    void verificationFail(String msg, int code);
}
