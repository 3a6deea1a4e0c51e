package com.prisadex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.prisadex";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = System.getProperty("prisadex.baseUrl", "https://backend.example/");
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "4.3.1";
}
