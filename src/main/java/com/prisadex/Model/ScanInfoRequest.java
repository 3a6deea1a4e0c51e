/*
 * Body carrying CardID and Code for a scan-info lookup. It is only serialized and has no getters.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class ScanInfoRequest {

    @SerializedName("CardID")
    private final String CardID;

    @SerializedName("Code")
    private final String Code;

    public ScanInfoRequest(String CardID, String Code){
        this.CardID = CardID;
        this.Code = Code;
    }
}
