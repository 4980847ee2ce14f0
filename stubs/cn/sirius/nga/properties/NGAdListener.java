// Stand-in for the NGA ad SDK: the callbacks that every ad kind answers through.
package cn.sirius.nga.properties;

public interface NGAdListener {
    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onErrorAd(int code, String msg);

    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T t);
}
