/*
 * Posts a CheckPhoneRequest as JSON to AppApi/CheckPhone; nothing is sent until the returned Call
 * is enqueued or executed.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.CheckPhoneRequest;
import com.prisadex.Model.CheckPhoneResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CheckPhoneInterface {
    @POST("AppApi/CheckPhone")
    Call<CheckPhoneResponse> checkPhone(@Body CheckPhoneRequest body);
}
