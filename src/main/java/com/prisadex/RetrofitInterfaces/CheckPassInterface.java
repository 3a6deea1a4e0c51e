/*
 * Posts a CheckPasswordRequest as a JSON body to AppApi/CheckPassword and returns an unsent Call.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.CheckPasswordRequest;
import com.prisadex.Model.CheckPasswordResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CheckPassInterface {
    @POST("AppApi/CheckPassword")
    Call<CheckPasswordResponse> checkPass(@Body CheckPasswordRequest body);
}
