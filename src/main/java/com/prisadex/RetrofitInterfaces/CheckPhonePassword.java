/*
 * Posts a CheckPhonePasswordRequest as JSON to AppApi/CheckPhonePassword, against the base URL of
 * the Retrofit that creates it, and returns an unsent Call.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.CheckPhonePasswordRequest;
import com.prisadex.Model.CheckPhonePasswordResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CheckPhonePassword {
    @POST("AppApi/CheckPhonePassword")
    Call<CheckPhonePasswordResponse> checkPhonePassword(@Body CheckPhonePasswordRequest body);
}
