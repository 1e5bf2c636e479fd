package com.kakao.vectormap;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.kakao.vectormap";
  public static final String BUILD_TYPE = "release";
    public static final boolean OPEN = true;
    public static final boolean INHOUSE = false;
    public static final String SDK_VERSION = "2.5.0";   // DO NOT MODIFY
    public static final String SDK_HASH = "6954c609";   // DO NOT MODIFY
    public static final String ENGINE_HASH = "3df343d4b";  // DO NOT MODIFY
    public static final String FLAVOR = "open";
    public static final String BYPASS_1 = "YOUR_BYPASS_1";
    public static final String BYPASS_2 = "YOUR_BYPASS_2";
}
