/*
 * Request body that Gson serializes under the CustomerID and Phone keys, taken from the two
 * constructor arguments in that order.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class CheckPhoneRequest {
    @SerializedName("CustomerID")
    private final String CustomerID;

    @SerializedName("Phone")
    private final String Phone;

    public CheckPhoneRequest(String CustomerID, String Phone) {
        this.CustomerID = CustomerID;
        this.Phone = Phone;
    }
}
