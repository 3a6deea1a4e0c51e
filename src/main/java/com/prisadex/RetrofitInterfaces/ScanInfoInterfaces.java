/*
 * Posts a ScanInfoRequest as JSON to AppApi/ScanInfo; the returned Call sends nothing until
 * enqueued or executed.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.ScanInfoRequest;
import com.prisadex.Model.ScanInfoResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ScanInfoInterfaces {
    @POST("AppApi/ScanInfo")
    Call<ScanInfoResponse> postScanInfo(@Body ScanInfoRequest body);
}
