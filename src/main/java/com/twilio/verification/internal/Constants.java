package com.twilio.verification.internal;

import com.twilio.verification.BuildConfig;

/**
 * Class with constants
 */
public class Constants {

    /**
     * Base URL for all API calls, taken from the build configuration.
     */
    public static final String ENVIRONMENT_URL = BuildConfig.ENVIRONMENT_URL;

}
