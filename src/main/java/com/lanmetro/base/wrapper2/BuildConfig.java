package com.lanmetro.base.wrapper2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  
  public static final String LIBRARY_PACKAGE_NAME = "com.lanmetro.base.wrapper2";
  
  public static final String BUILD_TYPE = "release";
  
  public static final boolean Is_Project_QuMagie = false;
  
  public static final boolean ENABLE_GOOGLE_IN_APP_UPDATE = true;
  
  public static final boolean reverseToggleBehavior = false;
  
  public static final boolean DISABLE_LOGIN_MIGRATION = false;
  
  public static final boolean SUPPORT_QID_BIOMETRIC_AUTH = true;
  
  public static final boolean SUPPORT_SECURITY_LOGIN = true;
}
