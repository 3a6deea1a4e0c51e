package com.prisadex.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The session under "data" of Login: the card id and the session token.
 */
public class LoginInfoData {

    /**
     * Both are null when the "data" object lacks them.
     */
    @Expose
    @SerializedName("CardID")
    private String CardID;

    @Expose
    @SerializedName("Token")
    private String Token;

    public String getCardID() { return CardID; }
    public String getToken() { return Token; }
}
