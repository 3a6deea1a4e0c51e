/*
 * Unchecked error type that carries an integer error code and an optional response body. Factory
 * methods pick the code, and the is* methods test it, so callers can branch on the kind of failure
 * without parsing messages.
 */
package com.zendetra.commonandroid.external;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TwilioException extends RuntimeException {
    /**
     * Source-only annotation that limits int parameters and return values to the ten negative
     * codes below; lint checks it and nothing is kept at runtime.
     */
    @IntDef(value = {
            KEYPAIR_ERROR, INVALID_ARGUMENT_ERROR, DEVICE_NOT_VALID, DEVICE_DELETED_ERROR,
            REQUEST_ERROR, APPROVAL_REQUEST_ERROR, STORAGE_ERROR, CRYPTO_ERROR, UNKNOWN_ERROR,
            RATE_LIMITS_ERROR
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorCode {
    }

    public static final int KEYPAIR_ERROR = -1;

    public static final int INVALID_ARGUMENT_ERROR = -2;
    public static final int DEVICE_NOT_VALID = -3;
    public static final int DEVICE_DELETED_ERROR = -4;
    public static final int REQUEST_ERROR = -5;
    public static final int APPROVAL_REQUEST_ERROR = -6;
    public static final int STORAGE_ERROR = -7;
    public static final int CRYPTO_ERROR = -8;
    public static final int UNKNOWN_ERROR = -9;
    public static final int RATE_LIMITS_ERROR = -10;
    private String body;
    private int code;

    public TwilioException(String body, @ErrorCode int code) {
        // The message embeds the code and the body, e.g. ("timeout", -5) gives "Request failed: -5
        // [timeout]".
        super("Request failed: " + code + " [" + body + "]");
        this.body = body;
        this.code = code;
    }

    public TwilioException(Exception e, @ErrorCode int code) {
        super("Request failed: " + code, e);
        // Wrapped exceptions have no body, so the body is the empty string rather than null.
        this.body = "";
        this.code = code;
    }

    public static TwilioException error(String body, @ErrorCode int code) {
        return new TwilioException(body, code);
    }

    public static TwilioException unkown(Exception e) {
        return new TwilioException(e, UNKNOWN_ERROR);
    }

    /**
     * Wraps the message in a plain Exception so that it becomes the cause, with code
     * UNKNOWN_ERROR.
     */
    public static TwilioException unkown(String message) {
        return unkown(new Exception(message));
    }

    /**
     * Uses REQUEST_ERROR, so isConnectionError() returns true for these.
     */
    public static TwilioException network(String url) {
        return new TwilioException("Unable to connect to " + url, REQUEST_ERROR);
    }

    public String getBody() {
        return body;
    }

    public @ErrorCode int getCode() {
        return code;
    }

    public boolean isConnectionError() {
        return code == REQUEST_ERROR;
    }

    public boolean isDeviceDeleted() {
        return code == DEVICE_DELETED_ERROR;
    }

    public boolean isUnknownError() {
        return code == UNKNOWN_ERROR;
    }
}
