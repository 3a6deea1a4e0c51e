/*
 * Gson model of a reply whose Products array is read into ProductInfoData items.
 */
package com.prisadex.Model;

import com.prisadex.Objects.ProductInfoData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductInfoResponse {

    /**
     * Read from the key Products with a capital P, not the lowercase data key used by the other
     * list replies here.
     */
    @SerializedName("Products")
    @Expose
    private ProductInfoData[] productInfoData;

    public ProductInfoResponse(ProductInfoData[] productInfoData){
        this.productInfoData = productInfoData;
    }

    public ProductInfoData[] getProductInfoData() {
        return productInfoData;
    }

}
