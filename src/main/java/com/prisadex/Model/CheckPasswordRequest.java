/*
 * Request body that Gson serializes as a single CardID field; the class has no getters.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class CheckPasswordRequest {
    @SerializedName("CardID")
    private final String CardID;

    public CheckPasswordRequest(String CardID) {
        this.CardID = CardID;
    }
}
