package com.zendavel.qmanager;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zendavel.qmanager";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "globalFlavorPublish";
  public static final int VERSION_CODE = 115;
  public static final String VERSION_NAME = "2.31.0.1202";
  public static final String EDITION_VERSION_SUFFIX = "";
  public static final boolean SUPPORT_SECURITY_LOGIN = true;
  public static final boolean SUPPORT_AP_PROVISIONING = false;
  public static final String NFC_HOST = "www.nas-vendor.example";
  public static final String FLAVOR_Distribution_Edition = "global";
  public static final String FLAVOR_buildFlavor = "flavorPublish";
  public static final boolean ENABLE_AI_CHAT = true;
}
