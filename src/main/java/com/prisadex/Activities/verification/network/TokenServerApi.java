package com.prisadex.Activities.verification.network;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The type TokenServerApi. Used for defining the API call to the app server
 * that retrieves a token for a phone number.
 */
public interface TokenServerApi {

    @FormUrlEncoded
    @POST
    Call<TokenServerResponse> getToken(@Url() String url, @Field(value = "phone_number") String phone_number);
}
