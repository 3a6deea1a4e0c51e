package com.twilio.verification.external;

import com.zendetra.commonandroid.external.TwilioException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This exception is thrown in case there is an error or exception during verification
 * @see com.twilio.verification.TwilioVerification
 */
public class VerificationException extends TwilioException {

    /**
     * Used when an invalid jwt token is provided
     * @see VerificationException#getCode()
     * @see TwilioException#error(String, int)
     */
    public static final int INVALID_JWT_TOKEN = -103;
    /**
     * Used when an expired jwt token is being used
     * @see VerificationException#getCode()
     */
    public static final int EXPIRED_JWT_TOKEN = -104;
    /**
     * Used when an invalid phone number is being used
     * @see VerificationException#getCode()
     */
    public static final int INVALID_PHONE_NUMBER = -105;
    /**
     * Used when an invalid verification code was provided
     * @see VerificationException
     */
    public static final int INVALID_VERIFICATION_CODE = -106;
    /**
     * Used when sms verification timed out
     * @see VerificationException
     */
    public static final int TIMEOUT = -101;
    /**
     * Used when sms format is not recognized
     * @see VerificationException
     */
    public static final int UNRECOGNIZED_SMS_FORMAT = -102;
    /**
     * Used when playing services sms retriever had some error
     * @see VerificationException
     */
    public static final int GOOGLE_PLAY_SMS_RETRIEVER_ERROR = VerificationException.UNRECOGNIZED_SMS_FORMAT - 5;

    /**
     * Copies only the body and the code of the given exception, not its cause.
     */
    public VerificationException(TwilioException exception) {
        super(exception.getBody(), exception.getCode());
    }

    public VerificationException(String body, int code) {
        super(body, code);
    }

    public VerificationException(Exception exception, int code) {
        super(exception, code);
    }

    /**
     * Source-only marker for the error codes above. It is kept at compile time only and has no
     * effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerificationErrorCode {
    }
}
