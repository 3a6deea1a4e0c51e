package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Log in body: the phone number and the password.
 */
public class LoginRequest {
    /**
     * The keys "Phone" and "Password" are fixed by SerializedName, so renaming the fields leaves
     * the JSON unchanged.
     */
    @SerializedName("Phone")
    private final String Phone;

    @SerializedName("Password")
    private final String Password;

    public LoginRequest(String Phone, String Password) {
        this.Phone = Phone;
        this.Password = Password;
    }
}
