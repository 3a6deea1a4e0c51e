/*
 * Posts a SendFirebaseTokenRequest as JSON to AppApi/FirebaseToken; the client's Gson converter
 * parses the reply into SendFirebaseTokenResponse.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.SendFirebaseTokenRequest;
import com.prisadex.Model.SendFirebaseTokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FirebaseTokenInterface {
    @POST("AppApi/FirebaseToken")
    Call<SendFirebaseTokenResponse> sendFirebaseToken(@Body SendFirebaseTokenRequest body);
}
