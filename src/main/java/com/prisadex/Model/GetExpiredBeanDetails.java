/*
 * Holds an expired-beans record: the amount as a string and a remark, read from BeanAmount and
 * Remark. The fields are public and are also exposed through getters.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class GetExpiredBeanDetails {
    @SerializedName("BeanAmount")
    public String beanAmount;

    @SerializedName("Remark")
    public String remark;

    public GetExpiredBeanDetails(String beanAmount, String remark){
        this.beanAmount = beanAmount;
        this.remark = remark;
    }

    public String getBeanAmount() { return beanAmount; }
    public String getRemark() { return remark; }
}
