// Stand-in for the NGA ad SDK: the video ad callbacks, with the end of the video.
package cn.sirius.nga.properties;

public interface NGAVideoListener extends NGAdListener {
    void onCompletedAd();
}
