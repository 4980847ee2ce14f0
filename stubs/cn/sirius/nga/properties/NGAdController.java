// Stand-in for the NGA ad SDK: a loaded ad, shown on request.
package cn.sirius.nga.properties;

public interface NGAdController {
    void showAd();
}
