/*
 * Posts an UpdatePasswordRequest to AppApi/UpdatePassword; its method shares the name newPass with
 * NewPassInterface, which posts to AppApi/NewPassword.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.UpdatePasswordReponse;
import com.prisadex.Model.UpdatePasswordRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UpdatePasswordInterface {
    @POST("AppApi/UpdatePassword")
    Call<UpdatePasswordReponse> newPass(@Body UpdatePasswordRequest body);
}
