/*
 * Holds the full content of one notification: a title, a message, an image string, and the
 * created, updated and read dates.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class InboxNotificationDetailData {
    /**
     * The title and msg keys map to titleDetail and messageDetail. This class reads the same keys
     * as InboxNotificationData but stores them under different field names.
     */
    @SerializedName("title")
    String titleDetail;
    @SerializedName("msg")
    String messageDetail;
    /**
     * The img value is kept as an opaque string, and nothing here loads or checks it.
     */
    @SerializedName("img")
    String image;
    @SerializedName("date_created")
    String date_created;
    @SerializedName("date_updated")
    String date_updated;
    @SerializedName("date_read")
    String date_read;

    public InboxNotificationDetailData(String titleDetail, String messageDetail, String image, String date_created, String date_updated, String date_read){
        this.titleDetail = titleDetail;
        this.messageDetail = messageDetail;
        this.image = image;
        this.date_created = date_created;
        this.date_updated = date_updated;
        this.date_read = date_read;
    }

    public String getTitleDetail() {
        return titleDetail;
    }
    public String getMessageDetail() {
        return messageDetail;
    }
    public String getImage(){ return image; }
    public String getDate_created() {
        return date_created;
    }
    public String getDate_updated() {
        return date_updated;
    }
    public String getDate_read() {
        return date_read;
    }

}
