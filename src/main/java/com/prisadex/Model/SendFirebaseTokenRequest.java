/*
 * Body pairing a card ID with a Firebase token, written by Gson under CardID and FirebaseToken. It
 * has no getters and is only serialized.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class SendFirebaseTokenRequest {

    @SerializedName("CardID")
    private final String CardID;

    @SerializedName("FirebaseToken")
    private final String FirebaseToken;

    public SendFirebaseTokenRequest(String CardID, String FirebaseToken){
        this.CardID = CardID;
        this.FirebaseToken = FirebaseToken;
    }
}
