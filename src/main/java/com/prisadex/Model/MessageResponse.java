/*
 * Generic reply with Status and message, both strings. The message field is capitalised as Message
 * but still maps to the lowercase message key.
 */
package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageResponse {
    @Expose
    @SerializedName("Status")
    private String Status;

    @Expose
    @SerializedName("message")
    private String Message;


    public MessageResponse(String Status, String Message) {
        this.Status = Status;
        this.Message = Message;
    }

    public String getMessage() {return Message; }
    public String getStatus(){ return Status; }

}
