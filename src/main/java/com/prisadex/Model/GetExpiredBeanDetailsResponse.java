/*
 * Reply wrapping one GetExpiredBeanDetails under the data key, together with a Boolean Status and
 * a message.
 */
package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetExpiredBeanDetailsResponse {
    @Expose
    @SerializedName("Status")
    private Boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Left null when the reply has no data key, so callers need to check it before reading the
     * amount or the remark.
     */
    @Expose
    @SerializedName("data")
    private GetExpiredBeanDetails getExpiredBeanDetails;

    public GetExpiredBeanDetailsResponse(Boolean status, String message, GetExpiredBeanDetails getExpiredBeanDetails){
        this.status = status;
        this.message = message;
        this.getExpiredBeanDetails = getExpiredBeanDetails;
    }

    public Boolean getStatus(){ return status; }
    public String getMessage(){ return message; }
    public GetExpiredBeanDetails getExpiredBeanDetails() { return getExpiredBeanDetails; }
}
