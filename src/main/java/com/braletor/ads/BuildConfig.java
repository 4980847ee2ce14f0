package com.braletor.ads;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.braletor.ads";
  public static final String BUILD_TYPE = "release";
  // Field from product flavor: uc
  public static final String FLAVOR = "uc";
  public static final String BASE_URL = "https://api.adsample.example";
}
