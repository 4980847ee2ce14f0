// Stand-in for the anti-addiction library: listener it answers through.
package com.outfit7.talkingfriends.jinke.listener;

public interface LoaderIsVerifyListener {
    void onLoaderSuccess(boolean isVerificationOpen, boolean passVeriftTime);
}
