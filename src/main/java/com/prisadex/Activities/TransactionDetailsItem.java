/*
 * Holds one transaction line: document number, item code, description, whole quantity and whole
 * selling price. All are set once by the constructor and read through getters, with no setters.
 */
package com.prisadex.Activities;

//getter method for transaction details data
public class TransactionDetailsItem {
    /**
     * No argument is checked, so null strings are stored and returned unchanged by the getters.
     */
    public TransactionDetailsItem(String DocNo, String ItemCode, String ItemDesc, int QuantityWhole, double WholeSellingPrice){
        this.DocNo = DocNo;
        this.ItemCode = ItemCode;
        this.ItemDesc = ItemDesc;
        this.QuantityWhole = QuantityWhole;
        this.WholeSellingPrice = WholeSellingPrice;
    }

    public String getDocNo(){
        return DocNo;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public String getItemDesc() {
        return ItemDesc;
    }
    public int getQuantityWhole() {
        return QuantityWhole;
    }

    public double getWholeSellingPrice() {
        return WholeSellingPrice;
    }

    private String DocNo;
    private String ItemCode;
    private String ItemDesc;
    private int QuantityWhole;
    private double WholeSellingPrice;
}
