/*
 * Posts a CheckVersionRequest as JSON to AppApi/CheckVersion and returns an unsent Call yielding
 * CheckVersionResponse.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.CheckVersionRequest;
import com.prisadex.Model.CheckVersionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VersionCheckerInterface {
    @POST("AppApi/CheckVersion")
    Call<CheckVersionResponse> checkVersion(@Body CheckVersionRequest body);
}
