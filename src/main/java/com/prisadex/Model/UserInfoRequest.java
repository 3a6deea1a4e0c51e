/*
 * Body that sends the card ID under the JSON key cardID with a lowercase c, while the Java field
 * is named user_card.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class UserInfoRequest {

    @SerializedName("cardID")
    private final String user_card;

    public UserInfoRequest(String user_card){
        this.user_card = user_card;
    }

    public String getUserCard(){
        return user_card;
    }
}
