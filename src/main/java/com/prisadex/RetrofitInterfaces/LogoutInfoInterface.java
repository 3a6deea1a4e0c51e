/*
 * Posts a LogoutRequest as JSON to AppApi/Logout and yields a LogoutResponse through the returned,
 * unsent Call.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.LogoutRequest;
import com.prisadex.Model.LogoutResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LogoutInfoInterface {
    @POST("AppApi/Logout")
    Call<LogoutResponse> getLogoutInfo(@Body LogoutRequest body);
}
