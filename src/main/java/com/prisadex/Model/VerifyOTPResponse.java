/*
 * Gson model of an OTP check reply with message and a boxed Status, which is null when the reply
 * omits it.
 */
package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyOTPResponse {

    @SerializedName("Status")
    @Expose
    private Boolean Status;

    @SerializedName("message")
    @Expose
    private String message;

    public VerifyOTPResponse(Boolean Status, String message){
        this.Status = Status;
        this.message = message;
    }

    public Boolean getStatus() {
        return Status;
    }

    public String getMessage() {
        return message;
    }
}
