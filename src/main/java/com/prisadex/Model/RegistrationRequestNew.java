/*
 * Registration body with the same keys RegistrationRequest sends plus Password, SmsSub and
 * EmailSub. Gson writes each final field under its own name. SmsSub and EmailSub are strings here,
 * while UpdateRequest sends them as ints.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class RegistrationRequestNew {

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

    /**
     * Held as a plain String and written into the body exactly as given.
     */
    @SerializedName("Password")
    private final String Password;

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

    @SerializedName("SmsSub")
    private final String SmsSub;

    @SerializedName("EmailSub")
    private final String EmailSub;

    /**
     * Fourteen String parameters in field order. Password sits between Email and IdentityCard, so
     * calls cannot be copied positionally from RegistrationRequest.
     */
    public RegistrationRequestNew(String ShopID, String FullName, String CountryCode,
                                  String PhoneNumber, String Email, String Password, String IdentityCard,
                                  String Address,String Occupation, String DOB, String Gender, String IsHandle,
                                  String SmsSub, String EmailSub) {
        this.ShopID = ShopID;
        this.FullName = FullName;
        this.CountryCode = CountryCode;
        this.PhoneNumber = PhoneNumber;
        this.Email = Email;
        this.Password = Password;
        this.IdentityCard = IdentityCard;
        this.Address = Address;
        this.Occupation = Occupation;
        this.DOB = DOB;
        this.Gender = Gender;
        this.IsHandle = IsHandle;
        this.SmsSub = SmsSub;
        this.EmailSub = EmailSub;
    }
}
