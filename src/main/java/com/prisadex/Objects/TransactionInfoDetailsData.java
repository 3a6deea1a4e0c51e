package com.prisadex.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item line of a purchase: its description and its price.
 */
public class TransactionInfoDetailsData {

    @Expose
    @SerializedName("ItemDesc")
    private String ItemDesc;

    /**
     * A missing price reads as 0.0, the same as a free item.
     */
    @Expose
    @SerializedName("WholeSellingPrice")
    private double WholeSellingPrice;

    public String getItemDesc() { return ItemDesc; }
    public double getWholeSellingPrice() { return WholeSellingPrice; }
}
