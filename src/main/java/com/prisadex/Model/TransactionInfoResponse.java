/*
 * Gson model of a transaction list reply holding Status, message and a data array of
 * TransactionInfoData. Because it extends TransactionInfoData, it also inherits that class's
 * fields, and Gson fills any of them that match top-level keys of the same reply.
 */
package com.prisadex.Model;

import com.prisadex.Objects.TransactionInfoData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionInfoResponse extends TransactionInfoData{

    @SerializedName("Status")
    @Expose
    private Boolean status;

    @SerializedName("data")
    @Expose
    private TransactionInfoData[] transactionData;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Implicitly runs the no-argument constructor of TransactionInfoData before these three fields
     * are set.
     */
    public TransactionInfoResponse(Boolean status, String message, TransactionInfoData[] transactionData){
        this.status = status;
        this.transactionData = transactionData;
        this.message = message;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public TransactionInfoData[] getTransactionData() {
        return transactionData;
    }

}
