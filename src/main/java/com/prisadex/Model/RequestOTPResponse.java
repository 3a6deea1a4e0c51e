/*
 * Gson model of the reply to an OTP request, holding Status, message and Code.
 */
package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestOTPResponse {

    /**
     * Boxed Boolean, so it is null when the reply omits Status; unboxing it in a condition would
     * then throw a NullPointerException.
     */
    @SerializedName("Status")
    @Expose
    private Boolean Status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("Code")
    @Expose
    private String Code;

    public RequestOTPResponse(Boolean Status, String message, String Code){
        this.Status = Status;
        this.message = message;
        this.Code = Code;
    }

    public Boolean getStatus() {
        return Status;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return Code;
    }
}
