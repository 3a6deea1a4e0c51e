/*
 * Holds one inbox entry: id, title, message, the dates it was added and read, and a type, all as
 * strings.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class InboxNotificationData {
    @SerializedName("id")
    String id;
    @SerializedName("title")
    String title;
    /**
     * The JSON key is msg, while the field and its getter use the name message.
     */
    @SerializedName("msg")
    String message;
    @SerializedName("date_added")
    String date_added;
    /**
     * Stays null when the key is absent, because nothing here sets a default. Callers reading the
     * read date must allow for that.
     */
    @SerializedName("date_read")
    String date_read;
    @SerializedName("type")
    String type;

    public InboxNotificationData(String id, String title, String message, String date_added, String date_read,String type){
        this.id = id;
        this.title = title;
        this.message = message;
        this.date_added = date_added;
        this.date_read = date_read;
        this.type=type;
    }

    public String getId() { return id; }
    public String getTitle() {
        return title;
    }
    public String getMessage() {
        return message;
    }
    public String getDate_added() {
        return date_added;
    }
    public String getDate_read() {
        return date_read;
    }
    public String getType(){return type;}
}
