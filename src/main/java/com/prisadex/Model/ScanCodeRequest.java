/*
 * Body carrying CardID and Code for a scan call. It has the same two keys as ScanInfoRequest.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class ScanCodeRequest {

    @SerializedName("CardID")
    private final String CardID;

    @SerializedName("Code")
    private final String Code;

    public ScanCodeRequest(String CardID, String Code){
        this.CardID = CardID;
        this.Code = Code;
    }
}
