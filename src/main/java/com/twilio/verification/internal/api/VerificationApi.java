/*
 * Declares the two HTTP calls of the verification flow as a Retrofit interface: a form-encoded
 * POST that starts a verification and a GET that checks a code against one verification.
 */
package com.twilio.verification.internal.api;

import com.twilio.verification.internal.models.CheckVerificationResponse;
import com.twilio.verification.internal.models.StartVerificationResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VerificationApi  {

    @FormUrlEncoded
    @POST("/json/sdk/verification/start")
    Call<StartVerificationResponse> startVerification(
            @Field("authentication_token") String auth,
            @Field("via") String via);

    /**
     * The uuid fills the path segment, while the token and the entered code travel as query
     * parameters rather than in a form body.
     */
    @GET("/json/sdk/verification/{uuid}/check")
    Call<CheckVerificationResponse> checkVerification(
            @Path("uuid") String uuid,
            @Query("authentication_token") String auth,
            @Query("verification_code") String pin);
}
