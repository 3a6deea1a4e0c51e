/*
 * Gson model of a user-info reply: Status, a single UserInfoData object under data, and message.
 * With no declared constructor, Gson fills the fields directly, and any field whose key is missing
 * stays null.
 */
package com.prisadex.Model;

import com.prisadex.Objects.UserInfoData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfoResponse {

    @SerializedName("Status")
    @Expose
    private Boolean status;

    @SerializedName("data")
    @Expose
    private UserInfoData data;

    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public UserInfoData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
