/*
 * Request body for a registration call. Gson writes each field under the JSON key of the same
 * name. All values are strings, IsHandle, DOB and Gender included, so their format is exactly what
 * the caller passes. The fields are final, set only by the constructor, and have no getters, so
 * the object exists only to be serialized.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class RegistrationRequest {

    @SerializedName("ShopID")
    private final String ShopID;

    @SerializedName("FullName")
    private final String FullName;

    @SerializedName("CountryCode")
    private final String CountryCode;

    @SerializedName("PhoneNumber")
    private final String PhoneNumber;

    @SerializedName("Email")
    private final String Email;

    @SerializedName("IdentityCard")
    private final String IdentityCard;

    @SerializedName("Address")
    private final String Address;

    @SerializedName("Occupation")
    private final String Occupation;

    @SerializedName("DOB")
    private final String DOB;

    @SerializedName("Gender")
    private final String Gender;

    @SerializedName("IsHandle")
    private final String IsHandle;

    /**
     * Arguments follow the field order. With eleven String parameters in a row, swapping two still
     * compiles, so match them carefully by position.
     */
    public RegistrationRequest(String ShopID, String FullName, String CountryCode,
                               String PhoneNumber, String Email, String IdentityCard, String Address,
                               String Occupation, String DOB, String Gender, String IsHandle) {
        this.ShopID = ShopID;
        this.FullName = FullName;
        this.CountryCode = CountryCode;
        this.PhoneNumber = PhoneNumber;
        this.Email = Email;
        this.IdentityCard = IdentityCard;
        this.Address = Address;
        this.Occupation = Occupation;
        this.DOB = DOB;
        this.Gender = Gender;
        this.IsHandle = IsHandle;
    }
}
