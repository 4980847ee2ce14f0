// Stand-in for the NGA ad SDK: the banner ad callbacks.
package cn.sirius.nga.properties;

public interface NGABannerListener extends NGAdListener {
}
