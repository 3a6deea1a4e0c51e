/*
 * Gson model of a scan-info reply: Status, name, message, the required and customer point values,
 * and an eligibility flag. The point values arrive as strings, so compare them only after parsing.
 * As text, "100" sorts before "25" because "1" comes before "2".
 */
package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScanInfoResponse {

    @SerializedName("Status")
    @Expose
    private Boolean Status;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("requiredPoints")
    @Expose
    private String requiredPoints;

    @SerializedName("customerPoints")
    @Expose
    private String customerPoints;

    /**
     * Boxed like Status, so null when the reply omits it.
     */
    @SerializedName("eligibility")
    @Expose
    private Boolean eligibility;

    public ScanInfoResponse(Boolean Status, String name, String message, String requiredPoints, String customerPoints, Boolean eligibility) {
        this.Status = Status;
        this.name = name;
        this.message = message;
        this.requiredPoints = requiredPoints;
        this.customerPoints = customerPoints;
        this.eligibility = eligibility;
    }

    public Boolean getStatus() {
        return Status;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getRequiredPoints() {
        return requiredPoints;
    }

    public String getCustomerPoints() {
        return customerPoints;
    }

    public Boolean getEligibility() {
        return eligibility;
    }
}
