/*
 * Gson model of a reward reply. The data array becomes RewardInfoData items, with message beside
 * it.
 */
package com.prisadex.Model;

import com.prisadex.Objects.RewardInfoData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardInfoResponse {

    /**
     * Gson leaves this null when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private RewardInfoData[] rewardInfoData;

    @SerializedName("message")
    @Expose
    private String message;

    public RewardInfoResponse(RewardInfoData[] rewardInfoData, String message) {
        this.rewardInfoData = rewardInfoData;
        this.message = message;
    }

    public RewardInfoData[] getRewardInfoData() {
        return rewardInfoData;
    }

    public String getMessage() {
        return message;
    }
}
