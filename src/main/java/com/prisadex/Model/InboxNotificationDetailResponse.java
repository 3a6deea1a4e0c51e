/*
 * Reply carrying a Boolean Status, a message and one InboxNotificationDetailData under the notif
 * key.
 */
package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InboxNotificationDetailResponse {
    @Expose
    @SerializedName("Status")
    private final Boolean status;

    @Expose
    @SerializedName("message")
    private final String message;

    /**
     * Gson still writes these final fields during parsing. The notif object stays null when the
     * key is missing, so callers check it before reading any detail field.
     */
    @Expose
    @SerializedName("notif")
    private final InboxNotificationDetailData inboxNotificationDetailData;

    public InboxNotificationDetailResponse(Boolean status, String message, InboxNotificationDetailData inboxNotificationDetailData) {
        this.status = status;
        this.message = message;
        this.inboxNotificationDetailData = inboxNotificationDetailData;
    }

    public Boolean getStatus(){ return status; }
    public String getMessage() {return message; }
    public InboxNotificationDetailData getInboxNotificationDetailData() {
        return inboxNotificationDetailData;
    }
}
