/*
 * Body sending a numeric ID under ID and a card ID under cardID, with the same lowercase c as
 * UserInfoRequest.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class VoucherRequest {

    @SerializedName("ID")
    private final int ID;

    @SerializedName("cardID")
    private final String cardID;

    public VoucherRequest(int ID, String cardID) {
        this.ID = ID;
        this.cardID = cardID;
    }

}
