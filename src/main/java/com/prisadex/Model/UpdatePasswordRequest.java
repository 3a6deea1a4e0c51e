/*
 * Body for a password change, written by Gson under CardID, OldPassword, NewPassword and Token. It
 * has no getters, so it is only serialized.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class UpdatePasswordRequest {

    @SerializedName("CardID")
    private final String CardID;

    @SerializedName("OldPassword")
    private final String OldPassword;

    @SerializedName("NewPassword")
    private final String NewPassword;

    @SerializedName("Token")
    private final String Token;

    /**
     * OldPassword comes before NewPassword. Both are String, so swapping them compiles without any
     * warning.
     */
    public UpdatePasswordRequest(String CardID, String OldPassword, String NewPassword, String Token){
        this.CardID = CardID;
        this.OldPassword = OldPassword;
        this.NewPassword = NewPassword;
        this.Token = Token;
    }
}
