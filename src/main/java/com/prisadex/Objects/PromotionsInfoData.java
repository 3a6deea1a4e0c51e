package com.prisadex.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One promotion; only its image URL is shown.
 */
public class PromotionsInfoData {

    /**
     * Only this key is read; Gson drops any other key of a promotion.
     */
    @Expose
    @SerializedName("PromotionImg")
    private String PromotionImg;

    public String getPromotionImg() { return PromotionImg; }
}
