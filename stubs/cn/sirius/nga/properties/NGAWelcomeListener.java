// Stand-in for the NGA ad SDK: the welcome (splash) ad callbacks, with its countdown.
package cn.sirius.nga.properties;

public interface NGAWelcomeListener extends NGAdListener {
    void onTimeTickAd(long l);
}
