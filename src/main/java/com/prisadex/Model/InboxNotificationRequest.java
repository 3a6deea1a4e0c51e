/*
 * Request body that Gson serializes as a single cardID field.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class InboxNotificationRequest {
    @SerializedName("cardID")
    private final String cardID;

    public InboxNotificationRequest(String cardID) {
        this.cardID = cardID;
    }
}
