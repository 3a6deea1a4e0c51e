package com.twilio.verification;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.twilio.verification";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "1.0.5";
  // Fields from default config.
  public static final String ENVIRONMENT_URL = "https://api.zendetra.com";
}
