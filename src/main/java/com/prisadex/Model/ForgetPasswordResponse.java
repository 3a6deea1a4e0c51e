/*
 * Reply holding a Boolean Status and a message.
 */
package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgetPasswordResponse {
    /**
     * Status is boxed, so a reply without it makes getStatus return null rather than false.
     */
    @Expose
    @SerializedName("Status")
    private Boolean Status;

    @Expose
    @SerializedName("message")
    private String message;

    public ForgetPasswordResponse(Boolean Status, String message) {
        this.Status = Status;
        this.message = message;
    }

    public Boolean getStatus(){ return Status; }
    public String getMessage() {return message; }

}
