/*
 * Gson model of a password-update reply. Status here is a String, unlike the Boolean Status of the
 * other replies, so test it as text.
 */
package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatePasswordReponse {

    @SerializedName("Status")
    @Expose
    private String Status;

    @SerializedName("message")
    @Expose
    private String message;

    public UpdatePasswordReponse(String Status, String message, String data){
        this.Status = Status;
        this.message = message;
    }

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return message;
    }

}
