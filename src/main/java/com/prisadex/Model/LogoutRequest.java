/*
 * Request body that Gson serializes with crmid and token, taken from the constructor in that
 * order.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class LogoutRequest {
    @SerializedName("crmid")
    private final String crmid;

    @SerializedName("token")
    private final String token;

    public LogoutRequest(String crmid, String token) {
        this.crmid = crmid;
        this.token = token;
    }
}
