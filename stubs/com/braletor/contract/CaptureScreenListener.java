// Stand-in for the maker's engine SDK (contract): screen capture answer from the game.
package com.braletor.contract;

public interface CaptureScreenListener {
    void onGetCaptureScreenSucceed(String msg);
    void onGetCaptureScreenFail(String msg);
}
