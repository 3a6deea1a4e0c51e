/*
 * Reply to a password check with Status and message, both strings. Status is text rather than a
 * boolean, so callers compare its value as a string.
 */
package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckPasswordResponse {
    @Expose
    @SerializedName("Status")
    private String Status;
    @Expose
    @SerializedName("message")
    private String message;

    public CheckPasswordResponse(String Status, String message) {
        this.Status = Status;
        this.message = message;
    }

    public String getStatus(){ return Status; }
    public String getMessage() {return message; }

}
