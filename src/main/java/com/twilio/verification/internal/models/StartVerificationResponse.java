package com.twilio.verification.internal.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a verification start: the uuid that the pin check is made against.
 */
public class StartVerificationResponse {

    /**
     * Null when the reply has no uuid key; Gson does not complain.
     */
    @SerializedName("uuid")
    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
