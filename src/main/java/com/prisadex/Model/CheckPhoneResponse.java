/*
 * Reply to a phone check, holding a Boolean Status and a message.
 */
package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckPhoneResponse {
    /**
     * Status is a boxed Boolean, so getStatus returns null when the key is missing, and unboxing
     * that null in a condition throws.
     */
    @Expose
    @SerializedName("Status")
    private Boolean Status;

    @Expose
    @SerializedName("message")
    private String message;

    public CheckPhoneResponse(Boolean Status, String message) {
        this.Status = Status;
        this.message = message;
    }

    public Boolean getStatus(){ return Status; }
    public String getMessage() {return message; }

}
