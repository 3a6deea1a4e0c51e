package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Status is a String, compared with "true" and "false"; the message explains a refusal.
 */
public class VoucherResponse {
    @Expose
    @SerializedName("Status")
    private String Status;

    @Expose
    @SerializedName("message")
    private String message;

    public String getStatus(){ return Status; }
    public String getMessage() {return message; }
}
