package com.prisadex.Activities.verification.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The token server's answer: the token that starts a phone verification.
 */
public class TokenServerResponse {
    /**
     * Null when the reply has no "token" field; startVerification then reports an error.
     */
    @Expose
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
