/*
 * Posts a NewPassRequest to AppApi/NewPassword; UpdatePasswordInterface also names its method
 * newPass but posts elsewhere.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.NewPassRequest;
import com.prisadex.Model.NewPassResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NewPassInterface {
    @POST("AppApi/NewPassword")
    Call<NewPassResponse> newPass(@Body NewPassRequest body);
}
