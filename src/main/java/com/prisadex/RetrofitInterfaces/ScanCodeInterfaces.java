/*
 * Posts a ScanCodeRequest as JSON to AppApi/ScanCode; the returned Call sends nothing until
 * enqueued or executed.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.ScanCodeRequest;
import com.prisadex.Model.ScanCodeResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ScanCodeInterfaces {
    @POST("AppApi/ScanCode")
    Call<ScanCodeResponse> postScanCode(@Body ScanCodeRequest body);
}
