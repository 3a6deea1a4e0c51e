/*
 * Body for an OTP request, written by Gson under Type and Phone. It has no getters, so it is only
 * serialized.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class RequestOTPRequest {

    @SerializedName("Type")
    private final String Type;

    @SerializedName("Phone")
    private final String Phone;

    public RequestOTPRequest(String Type, String Phone) {
        this.Type = Type;
        this.Phone = Phone;
    }
}
