package com.prisadex.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One transaction of the member. TransactionInfoResponse extends this class, so no field here may
 * use the "Status", "data" or "message" keys. The open flag is list state only and is never
 * serialized.
 */
public class TransactionInfoData {

    @Expose
    @SerializedName("DocNo")
    private String DocNo;

    @Expose
    @SerializedName("DocType")
    private String DocType;

    @Expose
    @SerializedName("DocDate")
    private String DocDate;

    /**
     * Amount and NetAmount read as 0.0 when the reply lacks the key.
     */
    @Expose
    @SerializedName("Amount")
    private double Amount;

    @Expose
    @SerializedName("NetAmount")
    private double NetAmount;

    @Expose
    @SerializedName("Bean")
    private int Bean;

    /**
     * transient keeps Gson from reading or writing it, so every item of a fresh fetch starts
     * closed.
     */
    private transient boolean open;

    public String getDocNo() { return DocNo; }
    public String getDocType() { return DocType; }
    public String getDocDate() { return DocDate; }
    public double getAmount() { return Amount; }
    public double getNetAmount() { return NetAmount; }
    public int getBean() { return Bean; }

    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
}
