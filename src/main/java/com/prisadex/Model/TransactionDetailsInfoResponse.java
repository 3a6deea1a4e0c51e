/*
 * Gson model of a transaction-details reply. The data array becomes TransactionInfoDetailsData
 * items, with message beside it. Unlike TransactionInfoResponse, it has no Status field.
 */
package com.prisadex.Model;

import com.prisadex.Objects.TransactionInfoDetailsData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionDetailsInfoResponse {

    /**
     * Gson leaves this null when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private TransactionInfoDetailsData[] transactionDetailsData;

    @SerializedName("message")
    @Expose
    private String message;

    public TransactionDetailsInfoResponse(TransactionInfoDetailsData[] transactionDetailsData, String message){
        this.transactionDetailsData = transactionDetailsData;
        this.message = message;
    }

    public TransactionInfoDetailsData[] getTransactionDetailsData() {
        return transactionDetailsData;
    }

    public String getMessage() {
        return message;
    }

}
