package com.twilio.verification.internal;

import com.twilio.verification.BuildConfig;

/**
 * Class with constants
 */
public class Constants {

    /**
     * Base URL for all API calls, taken from the build configuration unless the system property
     * prisadex.verificationUrl is set.
     */
    public static final String ENVIRONMENT_URL = System.getProperty("prisadex.verificationUrl", BuildConfig.ENVIRONMENT_URL);

}
