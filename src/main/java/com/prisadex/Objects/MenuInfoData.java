package com.prisadex.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One menu category with its products under "Products", as in ProductInfoResponse.
 */
public class MenuInfoData {

    @Expose
    @SerializedName("Category")
    private String Category;

    /**
     * Null when "Products" is absent, and empty when it is an empty array.
     */
    @Expose
    @SerializedName("Products")
    private ProductInfoData[] productInfoData;

    public String getCategory() { return Category; }
    public ProductInfoData[] getProductInfoData() { return productInfoData; }
}
