/*
 * Posts a VerifyOTPRequest as JSON to AppApi/VerifyOTP; the returned Call sends nothing until
 * enqueued or executed.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.VerifyOTPRequest;
import com.prisadex.Model.VerifyOTPResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VerifyOTPInterface {
    @POST("AppApi/VerifyOTP")
    Call<VerifyOTPResponse> getVerifyOTP(@Body VerifyOTPRequest body);
}
