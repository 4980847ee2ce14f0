// Stand-in for the anti-addiction library: listener it answers through.
package com.outfit7.talkingfriends.jinke.listener;

public interface VerificationResultCallBack {
    void onSuccess(String success);
    void onFail(String msg, int code);
}
