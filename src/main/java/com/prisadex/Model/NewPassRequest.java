/*
 * Request body for setting a new password. Gson serializes Phone, NewPassword and Token, which are
 * passed to the constructor in that order.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class NewPassRequest {
    @SerializedName("Phone")
    private final String Phone;

    @SerializedName("NewPassword")
    private final String NewPassword;

    @SerializedName("Token")
    private final String Token;

    public NewPassRequest(String Phone, String NewPassword, String Token) {
        this.Phone = Phone;
        this.NewPassword = NewPassword;
        this.Token = Token;
    }
}
