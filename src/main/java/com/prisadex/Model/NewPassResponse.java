/*
 * Reply to a new-password request with Status, message and data, all strings. Because data is a
 * plain string here, a JSON object or array under that key makes Gson fail to parse the reply.
 */
package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewPassResponse {
    @Expose
    @SerializedName("Status")
    private String Status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private String data;


    public NewPassResponse(String Status, String message, String data) {
        this.Status = Status;
        this.message = message;
        this.data = data;
    }

    public String getStatus(){ return Status; }
    public String getMessage() {return message; }
    public String getData() {return data; }
}
