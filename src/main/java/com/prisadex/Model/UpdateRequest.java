/*
 * Body for a profile update, written by Gson under the field names. Unlike the registration
 * bodies, IsHandle is a boolean and CustomerID, SmsSub and EmailSub are ints, so they appear in
 * the JSON as true/false and numbers, not strings. Primitive fields cannot be null, so these four
 * keys are always written.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class UpdateRequest {

    @SerializedName("ShopID")
    private final String ShopID;

    @SerializedName("PhoneNumber")
    private final String PhoneNumber;

    @SerializedName("Email")
    private final String Email;

    @SerializedName("FullName")
    private final String FullName;

    @SerializedName("DOB")
    private final String DOB;

    @SerializedName("IdentityCard")
    private final String IdentityCard;

    @SerializedName("IsHandle")
    private final boolean IsHandle;

    @SerializedName("Address")
    private final String Address;

    @SerializedName("Gender")
    private final String Gender;

    @SerializedName("Occupation")
    private final String Occupation;

    @SerializedName("CountryCode")
    private final String CountryCode;

    @SerializedName("CustomerID")
    private final int CustomerID;

    @SerializedName("SmsSub")
    private final int SmsSub;

    @SerializedName("EmailSub")
    private final int EmailSub;

    /**
     * The order differs from RegistrationRequest: PhoneNumber and Email come before FullName.
     * Argument lists cannot be reused positionally between the two.
     */
    public UpdateRequest(String ShopID, String PhoneNumber, String Email, String FullName,
                         String DOB, String IdentityCard, boolean IsHandle, String Address,
                         String Gender, String Occupation, String CountryCode, int CustomerID,
                         int SmsSub,  int EmailSub)

    {
        this.ShopID = ShopID;
        this.PhoneNumber = PhoneNumber;
        this.Email = Email;
        this.FullName = FullName;
        this.DOB = DOB;
        this.IdentityCard = IdentityCard;
        this.IsHandle = IsHandle;
        this.Address = Address;
        this.Gender = Gender;
        this.Occupation = Occupation;
        this.CountryCode = CountryCode;
        this.CustomerID = CustomerID;
        this.SmsSub = SmsSub;
        this.EmailSub = EmailSub;
    }
}
