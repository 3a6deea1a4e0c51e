/*
 * Request body that Gson serializes with a single Phone field; the class has no getters.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class CheckPhonePasswordRequest {
    @SerializedName("Phone")
    private final String Phone;

    public CheckPhonePasswordRequest(String Phone) {
        this.Phone = Phone;

    }
}
