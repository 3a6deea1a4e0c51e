/*
 * Body with the snake_case keys country_code and phone_number, unlike the capitalized keys of the
 * other request bodies, while the Java fields keep their capitalized names.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class VerificationRequest {

    @SerializedName("country_code")
    private final String CountryCode;

    @SerializedName("phone_number")
    private final String PhoneNumber;

    public VerificationRequest(String CountryCode, String PhoneNumber){
        this.CountryCode = CountryCode;
        this.PhoneNumber = PhoneNumber;
    }
}
