package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Only the message is read: "Ok" on success, otherwise the reason the registration failed.
 */
public class RegistrationResponse {
    /**
     * Status is parsed but never read; success is told by the message alone.
     */
    @Expose
    @SerializedName("Status")
    private String Status;

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {return message; }
}
