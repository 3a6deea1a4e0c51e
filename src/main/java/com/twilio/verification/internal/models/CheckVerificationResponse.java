package com.twilio.verification.internal.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a successful pin check: the token that proves the phone was verified.
 */
public class CheckVerificationResponse {

    /**
     * Null when the reply lacks verification_token; Gson reports nothing for that.
     */
    @SerializedName("verification_token")
    private String verificationToken;

    public String getVerificationToken() {
        return verificationToken;
    }
}
