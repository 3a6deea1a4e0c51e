/*
 * Body for checking an OTP, written as Type, Phone and Code. It repeats the two keys of
 * RequestOTPRequest and adds the code.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class VerifyOTPRequest {

    @SerializedName("Type")
    private final String Type;

    @SerializedName("Phone")
    private final String Phone;

    @SerializedName("Code")
    private final String Code;

    public VerifyOTPRequest(String Type, String Phone, String Code) {
        this.Type = Type;
        this.Phone = Phone;
        this.Code = Code;
    }
}
