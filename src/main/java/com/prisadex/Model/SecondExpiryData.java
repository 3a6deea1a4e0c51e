/*
 * One row read by Gson from Batch and Beans. getRewardValue returns the Beans count, or 0 when
 * that key is absent.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class SecondExpiryData {

    @SerializedName("Batch")
    String batch;

    @SerializedName("Beans")
    int beans;

    public String getBatch() {
        return batch;
    }

    public int getRewardValue() {
        return beans;
    }
}
