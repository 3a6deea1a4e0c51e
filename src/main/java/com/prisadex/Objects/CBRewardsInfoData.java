/*
 * Gson model of one reward voucher. All fields are private with getters only and no setters, so an
 * instance's values come only from parsing.
 */
package com.prisadex.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One voucher of the member. Status is 1 while available and 0 once used.
 */
public class CBRewardsInfoData {

    @Expose
    @SerializedName("ID")
    private int ID;

    @Expose
    @SerializedName("RewardName")
    private String RewardName;

    @Expose
    @SerializedName("RewardValue")
    private int RewardValue;

    /**
     * Kept as the raw string from the JSON; nothing here parses it as a date.
     */
    @Expose
    @SerializedName("ExpireDate")
    private String ExpireDate;

    @Expose
    @SerializedName("Status")
    private int Status;

    /**
     * A String, unlike the int Status, so the two are separate fields that are never compared.
     */
    @Expose
    @SerializedName("Result")
    private String Result;

    public int getID() { return ID; }
    public String getRewardName() { return RewardName; }
    public int getRewardValue() { return RewardValue; }
    public String getExpireDate() { return ExpireDate; }
    public int getStatus() { return Status; }
    public String getResult() { return Result; }
}
