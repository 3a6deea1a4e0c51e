/*
 * Holds one bean detail record: operation, remark, amount and creation date, all kept as strings,
 * including the amount.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class GetBeanDetails {
    @SerializedName("Operation")
    public String operation;

    @SerializedName("Remark")
    public String remark;

    @SerializedName("BeanAmount")
    public String beanAmount;

    @SerializedName("CreatedDate")
    public String createdDate;

    /**
     * The parameters come as amount, remark, date, operation, which differs from the field order,
     * so positional calls must follow this signature.
     */
    public GetBeanDetails(String beanAmount, String remark, String createdDate, String operation){
        this.operation = operation;
        this.remark = remark;
        this.beanAmount = beanAmount;
        this.createdDate = createdDate;
    }

    public String getOperation() { return operation; }
    public String getRemark() { return remark; }
    public String getBeanAmount() { return beanAmount; }
    public String getCreatedDate() { return createdDate; }
}
