/*
 * Posts a LoginRequest as JSON to AppApi/Login and yields a LoginResponse through the returned,
 * unsent Call.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.LoginRequest;
import com.prisadex.Model.LoginResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginInfoInterface {
    @POST("AppApi/Login")
    Call<LoginResponse> getLoginInfo(@Body LoginRequest body);
}
