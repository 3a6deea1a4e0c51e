/*
 * Menu reply holding a MenuInfoData array under data, a message and a primitive boolean Status, in
 * the same shape as CBRewardsInfoResponse.
 */
package com.prisadex.Model;

import com.prisadex.Objects.MenuInfoData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuInfoResponse {
    @Expose
    @SerializedName("data")
    private MenuInfoData[] menuInfoData;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Primitive boolean, so a reply without the Status key parses as false.
     */
    @Expose
    @SerializedName("Status")
    private boolean Status;

    /**
     * The arguments come as data, Status, message.
     */
    public MenuInfoResponse(MenuInfoData[] menuInfoData, boolean Status, String message) {
        this.menuInfoData = menuInfoData;
        this.message = message;
        this.Status = Status;
    }


    public MenuInfoData[] getMenuInfoData() {return menuInfoData; }
    public String getMessage() {return message; }
    public boolean getStatus(){ return Status;   }
}
