/*
 * Gson model of a scan reply: a Status flag, a message text, and a data value read as a plain
 * string.
 */
package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScanCodeResponse {

    @SerializedName("Status")
    @Expose
    private Boolean Status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Typed as String, so a JSON object or array under data would make Gson fail to parse the
     * reply.
     */
    @SerializedName("data")
    @Expose
    private String data;

    public ScanCodeResponse(Boolean Status, String message, String data) {
        this.Status = Status;
        this.message = message;
        this.data = data;
    }

    public Boolean getStatus() {
        return Status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
