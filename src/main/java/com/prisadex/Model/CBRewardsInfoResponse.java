/*
 * Wraps a rewards info reply: an array of CBRewardsInfoData under the data key, a message and a
 * boolean Status.
 */
package com.prisadex.Model;

import com.prisadex.Objects.CBRewardsInfoData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CBRewardsInfoResponse {
    @Expose
    @SerializedName("data")
    private CBRewardsInfoData[] cbRedeemInfoData;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Primitive boolean, so a reply without the Status key reads as false.
     */
    @Expose
    @SerializedName("Status")
    private boolean Status;

    /**
     * The arguments come in the order data, Status, message, which differs from the field order,
     * so match this signature when building an instance by hand.
     */
    public CBRewardsInfoResponse(CBRewardsInfoData[] cbRedeemInfoData, boolean Status, String message) {
        this.cbRedeemInfoData = cbRedeemInfoData;
        this.message = message;
        this.Status = Status;
    }


    public CBRewardsInfoData[] getCBRedeemInfoData() {return cbRedeemInfoData; }
    public String getMessage() {return message; }
    public boolean getStatus(){ return Status;   }
}
