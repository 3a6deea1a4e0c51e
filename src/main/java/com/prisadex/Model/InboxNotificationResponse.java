/*
 * Reply listing inbox entries: an InboxNotificationData array under the inbox key, together with a
 * Boolean Status and a message.
 */
package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InboxNotificationResponse {
    @Expose
    @SerializedName("Status")
    private final Boolean status;

    @Expose
    @SerializedName("message")
    private final String message;

    /**
     * Null rather than an empty array when inbox is absent. getInboxNotificationData returns this
     * same array instance, so any change a caller makes to it shows in the response.
     */
    @Expose
    @SerializedName("inbox")
    private final InboxNotificationData[] inboxNotificationData;

    public InboxNotificationResponse(Boolean status, String message, InboxNotificationData[] inboxNotificationData) {
        this.status = status;
        this.message = message;
        this.inboxNotificationData = inboxNotificationData;
    }

    public Boolean getStatus(){ return status; }
    public String getMessage() {return message; }
    public InboxNotificationData[] getInboxNotificationData() {
        return inboxNotificationData;
    }
}
