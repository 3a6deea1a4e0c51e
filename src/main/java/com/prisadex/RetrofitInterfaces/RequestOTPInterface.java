/*
 * Posts a RequestOTPRequest as JSON to AppApi/RequestOTP; the returned Call sends nothing until
 * enqueued or executed.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.RequestOTPRequest;
import com.prisadex.Model.RequestOTPResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RequestOTPInterface {
    @POST("AppApi/RequestOTP")
    Call<RequestOTPResponse> getRequestOTP(@Body RequestOTPRequest body);
}
