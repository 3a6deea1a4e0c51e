/*
 * Holds one claimable reward as Gson fills it from the JSON key in each field's annotation. The
 * getters only read. A key missing from the reply leaves RewardID and RewardValue at 0 and the
 * text fields null.
 */
package com.prisadex.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One reward the member can claim. Condition is the required points as text.
 */
public class RewardInfoData {

    @Expose
    @SerializedName("RewardID")
    private int RewardID;

    @Expose
    @SerializedName("RewardName")
    private String RewardName;

    @Expose
    @SerializedName("RewardValue")
    private int RewardValue;

    @Expose
    @SerializedName("Condition")
    private String Condition;

    public int getRewardID() { return RewardID; }
    public String getRewardName() { return RewardName; }
    public int getRewardValue() { return RewardValue; }
    public String getCondition() { return Condition; }
}
