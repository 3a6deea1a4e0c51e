/*
 * One redeem-history row read by Gson from Date and Beans. getRewardValue returns the Beans count,
 * or 0 when that key is absent.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class RedeemHistoryData {

    @SerializedName("Date")
    String Date;

    @SerializedName("Beans")
    int beans;

    public String getDate() {
        return Date;
    }

    public int getRewardValue() {
        return beans;
    }
}
