/*
 * Holds one expiry entry parsed from Batch and Beans; getRewardValue returns the Beans count.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class FirstExpiryData {
    @SerializedName("Batch")
    String batch;
    @SerializedName("Beans")
    int beans;

    public String getBatch() { return batch; }
    public int getRewardValue() { return beans; }
}
