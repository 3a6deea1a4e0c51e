/*
 * Gson fills each field from the key in its annotation when a GetInfo reply is read. The class has
 * no setters, so after parsing it is only read through its getters. A key missing from the reply
 * leaves its String field null and its int field 0.
 */
package com.prisadex.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member's profile under "data" of GetInfo. The keys are those of UpdateRequest, plus
 * IsEmployee and Bean.
 */
public class UserInfoData {

    @Expose
    @SerializedName("FullName")
    private String FullName;

    @Expose
    @SerializedName("CountryCode")
    private String CountryCode;

    @Expose
    @SerializedName("PhoneNumber")
    private String PhoneNumber;

    @Expose
    @SerializedName("Email")
    private String Email;

    @Expose
    @SerializedName("Gender")
    private String Gender;

    @Expose
    @SerializedName("Occupation")
    private String Occupation;

    @Expose
    @SerializedName("Address")
    private String Address;

    /**
     * Kept exactly as the server's text; nothing in this class parses or checks its format.
     */
    @Expose
    @SerializedName("DOB")
    private String DOB;

    @Expose
    @SerializedName("IdentityCard")
    private String IdentityCard;

    @Expose
    @SerializedName("IsHandle")
    private String IsHandle;

    /**
     * CustomerID and ShopID are plain ints, so a reply without these keys gives 0, not null, and 0
     * cannot be told apart from a real zero.
     */
    @Expose
    @SerializedName("CustomerID")
    private int CustomerID;

    @Expose
    @SerializedName("ShopID")
    private int ShopID;

    @Expose
    @SerializedName("SmsSub")
    private int SmsSub;

    @Expose
    @SerializedName("EmailSub")
    private int EmailSub;

    /**
     * A Boolean object, unlike the int flags here, so a reply without IsEmployee leaves it null; a
     * caller that unboxes getIsEmployee() into boolean gets a NullPointerException in that case.
     */
    @Expose
    @SerializedName("IsEmployee")
    private Boolean IsEmployee;

    @Expose
    @SerializedName("Bean")
    private int Bean;

    public String getFullName() { return FullName; }
    public String getCountryCode() { return CountryCode; }
    public String getPhoneNumber() { return PhoneNumber; }
    public String getEmail() { return Email; }
    public String getGender() { return Gender; }
    public String getOccupation() { return Occupation; }
    public String getAddress() { return Address; }
    public String getDOB() { return DOB; }
    public String getIdentityCard() { return IdentityCard; }
    public String getIsHandle() { return IsHandle; }
    public int getCustomerID() { return CustomerID; }
    public int getShopID() { return ShopID; }
    public int getSmsSub() { return SmsSub; }
    public int getEmailSub() { return EmailSub; }
    public Boolean getIsEmployee() { return IsEmployee; }
    public int getBean() { return Bean; }
}
