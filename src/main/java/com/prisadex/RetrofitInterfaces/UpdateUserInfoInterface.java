/*
 * Posts an UpdateRequest to AppApi/UpdateProfile and reads the reply as the general
 * MessageResponse type, not a dedicated one.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.MessageResponse;
import com.prisadex.Model.UpdateRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UpdateUserInfoInterface {
    @POST("AppApi/UpdateProfile")
    Call<MessageResponse> updateUserInfo(@Body UpdateRequest body);
}
