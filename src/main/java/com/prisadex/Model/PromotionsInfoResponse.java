/*
 * Gson model of a promotions reply. The data array becomes PromotionsInfoData items, and message
 * is kept beside it.
 */
package com.prisadex.Model;

import com.prisadex.Objects.PromotionsInfoData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionsInfoResponse {

    /**
     * Gson leaves this null when the reply has no data key, so check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private PromotionsInfoData[] promotionsInfoData;

    @SerializedName("message")
    @Expose
    private String message;

    public PromotionsInfoResponse(PromotionsInfoData[] promotionsInfoData, String message) {
        this.promotionsInfoData = promotionsInfoData;
        this.message = message;
    }

    public PromotionsInfoData[] getPromotionsInfoData() {
        return promotionsInfoData;
    }

    public String getMessage() {
        return message;
    }
}
