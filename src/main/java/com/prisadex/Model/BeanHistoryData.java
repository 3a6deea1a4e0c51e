/*
 * Holds one batch entry of a beans history, read by Gson from the keys Batch, Beans and
 * ExpiryDate.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class BeanHistoryData {
    @SerializedName("Batch")
    String Batch;
    @SerializedName("Beans")
    int Beans;
    /**
     * ExpiryDate is kept as a raw string, and nothing here parses it as a date.
     */
    @SerializedName("ExpiryDate")
    String ExpiryDate;

    public String getBatch() {
        return Batch;
    }

    public int getBeans() {return Beans;}

    public String getExpiryDate() {
        return ExpiryDate;
    }
}
