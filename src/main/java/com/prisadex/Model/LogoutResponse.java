package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Only the message is shown to the user.
 */
public class LogoutResponse {
    /**
     * Status is parsed but has no getter, so nothing reads it.
     */
    @Expose
    @SerializedName("Status")
    private String Status;

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {return message; }
}
