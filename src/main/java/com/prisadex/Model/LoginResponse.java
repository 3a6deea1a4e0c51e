/*
 * Login reply with a Boolean Status, a message and a LoginInfoData object under data.
 */
package com.prisadex.Model;

import com.prisadex.Objects.LoginInfoData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @Expose
    @SerializedName("Status")
    private Boolean status;

    @Expose
    @SerializedName("data")
    private final LoginInfoData loginData;

    @Expose
    @SerializedName("message")
    private String message;


    /**
     * Takes data, message and status in that order, which reverses how the fields are declared.
     * Only loginData is final, yet Gson sets all three fields when parsing.
     */
    public LoginResponse(LoginInfoData loginData, String message, Boolean status) {
        this.status = status;
        this.loginData = loginData;
        this.message = message;

    }

    public String getMessage(){return message;}
    public Boolean getStatus(){ return status; }
    public LoginInfoData getLoginData() {
        return loginData;
    }



}
