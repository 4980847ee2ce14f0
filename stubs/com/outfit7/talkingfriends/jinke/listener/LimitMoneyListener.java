// Stand-in for the anti-addiction library: listener it answers through.
package com.outfit7.talkingfriends.jinke.listener;

public interface LimitMoneyListener {
    void limitMoney(int code, String msg);
}
