/*
 * Posts a ForgetPasswordRequest as JSON to AppApi/ForgetPassword and returns a Call yielding
 * ForgetPasswordResponse once enqueued or executed.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.ForgetPasswordRequest;
import com.prisadex.Model.ForgetPasswordResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ForgetPasswordInterface {
    @POST("AppApi/ForgetPassword")
    Call<ForgetPasswordResponse> forgetPassword(@Body ForgetPasswordRequest body);
}
