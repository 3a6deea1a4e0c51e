/*
 * Request body naming a card, a notification id and a type, which Gson serializes under cardID,
 * notifID and type.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class InboxNotificationDetailRequest {
    @SerializedName("cardID")
    private final String cardID;
    @SerializedName("notifID")
    private final String notifID;
    @SerializedName("type")
    private final String type;

    public InboxNotificationDetailRequest(String cardID,String notifID, String type) {
        this.cardID = cardID;
        this.notifID = notifID;
        this.type = type;
    }
}
