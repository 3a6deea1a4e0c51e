/*
 * Request body that Gson serializes as a single Phone field.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class ForgetPasswordRequest {
    @SerializedName("Phone")
    private final String Phone;

    public ForgetPasswordRequest(String Phone) {
        this.Phone = Phone;
    }
}
