package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Status is a String, compared with "true"; otherwise the message tells the case ("Member not
 * found", "Blank", ...).
 */
public class CheckPhonePasswordResponse {
    @Expose
    @SerializedName("Status")
    private String Status;

    @Expose
    @SerializedName("message")
    private String message;

    public String getStatus(){ return Status; }
    public String getMessage() {return message; }
}
