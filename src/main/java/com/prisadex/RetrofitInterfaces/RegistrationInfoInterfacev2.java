/*
 * Posts a RegistrationRequestNew to AppApi/RegisterV2 and parses the reply as
 * RegistrationResponse, a type without the V2 suffix.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.RegistrationRequestNew;
import com.prisadex.Model.RegistrationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RegistrationInfoInterfacev2 {
    @POST("AppApi/RegisterV2")
    Call<RegistrationResponse> getRegistrationInfov2(@Body RegistrationRequestNew body);
}
