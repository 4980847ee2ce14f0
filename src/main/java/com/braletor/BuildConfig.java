package com.braletor;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean RC = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.outfit7.sonicboom.aligames";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ucsingleCommgameUnity3d";
  public static final int VERSION_CODE = 39;
  public static final String VERSION_NAME = "3.2.0";
  // Fields from product flavor: ucsingleCommgameUnity3d
  public static final String CLASS_NAME = "WXEntryActivity";
  public static final String CLASS_PATH = "com.outfit7.sonicboom.aligames.wxapi";
  public static final String FLAVOR_channel = "ucsingle";
  public static final String FLAVOR_game = "commgame";
  public static final String FLAVOR_gametype = "unity3d";
  public static final String SUPER_CLASS_NAME = "";
  public static final String SUPER_CLASS_PATH = "";
  public static final String VENDOR = "uc";
}
