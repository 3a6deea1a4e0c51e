/*
 * Carries a beans account summary from the server: a status and message, point totals, the
 * per-batch bean history, the next two expiry entries and the redeem history. Gson maps each JSON
 * key to a field through @SerializedName, so some field names differ from their keys. For example,
 * bonus_adjustment is read from bonus_adjustments and bean_history from beans_history. The getters
 * return the stored arrays and objects themselves, so callers share them with this response.
 */
package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeanHistoryResponse {
    @Expose
    @SerializedName("Status")
    private Boolean status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("current_points")
    private int current_points;
    /**
     * The key is plural while the field is singular. Renaming the field changes nothing on the
     * wire, but editing the key string breaks parsing of this value.
     */
    @Expose
    @SerializedName("bonus_adjustments")
    private int bonus_adjustment;
    /**
     * Stays null, not an empty array, when the reply lacks the beans_history key.
     */
    @Expose
    @SerializedName("beans_history")
    private BeanHistoryData[] bean_history;
    @Expose
    @SerializedName("total_accumulated")
    private int total_accumulated;
    @Expose
    @SerializedName("first_expiry")
    private FirstExpiryData first_expiry;
    @Expose
    @SerializedName("second_expiry")
    private SecondExpiryData second_expiry;
    @Expose
    @SerializedName("redeem_history")
    private RedeemHistoryData[] redeem_history;
    @Expose
    @SerializedName("total_redeemed")
    private int total_redeemed;
    @Expose
    @SerializedName("to_be_removed")
    private int to_be_removed;

    /**
     * There is no no-arg constructor, so Gson allocates the object and sets the fields
     * reflectively without running this constructor. The constructor is only for code that builds
     * an instance directly.
     */
    public BeanHistoryResponse(Boolean status, String message, int current_points, int bonus_adjustment, BeanHistoryData[] bean_history, int total_accumulated, FirstExpiryData first_expiry, SecondExpiryData second_expiry, RedeemHistoryData[] redeem_history, int total_redeemed, int to_be_removed) {
        this.status = status;
        this.message = message;
        this.current_points = current_points;
        this.bonus_adjustment = bonus_adjustment;
        this.bean_history = bean_history;
        this.total_accumulated = total_accumulated;
        this.first_expiry = first_expiry;
        this.second_expiry = second_expiry;
        this.redeem_history = redeem_history;
        this.total_redeemed = total_redeemed;
        this.to_be_removed = to_be_removed;
    }

    public boolean getStatus() {
        return status;
    }
    public String getMessage() {return message; }
    public int getCurrent_points() {return current_points; }
    public int getBonus_adjustment(){ return bonus_adjustment; }
    public BeanHistoryData[] getBean_history(){ return bean_history; }
    public int getTotal_accumulated(){ return total_accumulated; };
    public FirstExpiryData getFirst_expiry(){ return first_expiry; };
    public SecondExpiryData getSecond_expiry(){ return second_expiry; }
    public RedeemHistoryData[] getRedeem_history(){ return redeem_history; }
    public int getTotal_redeemed(){ return total_redeemed; }
    public int getTo_be_removed(){ return to_be_removed; }
}
