/*
 * Reply wrapping a single GetBeanDetails object under data, together with a Boolean Status and a
 * message.
 */
package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetBeanDetailsResponse {
    @Expose
    @SerializedName("Status")
    private Boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * This is a single object, not an array, so if the server sends a JSON array under data, Gson
     * fails to parse the reply.
     */
    @Expose
    @SerializedName("data")
    private GetBeanDetails getBeanDetails;

    public GetBeanDetailsResponse(Boolean status, String message, GetBeanDetails getBeanDetails){
        this.status = status;
        this.message = message;
        this.getBeanDetails = getBeanDetails;
    }

    public Boolean getStatus(){ return status; }
    public String getMessage(){ return message; }
    public GetBeanDetails getBeanDetails() { return getBeanDetails; }
}
