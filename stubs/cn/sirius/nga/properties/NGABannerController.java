// Stand-in for the NGA ad SDK: a loaded banner; it stays until closeAd.
package cn.sirius.nga.properties;

public interface NGABannerController extends NGAdController {
    void closeAd();
}
