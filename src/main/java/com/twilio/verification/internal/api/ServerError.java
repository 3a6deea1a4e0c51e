package com.twilio.verification.internal.api;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of the verification API, read from a failed response by the error converter.
 */
public class ServerError {

    /**
     * Stays 0 when the error body lacks error_code, so 0 also means absent.
     */
    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("message")
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
