/*
 * Posts a DeviceInfoRequest as JSON to AppApi/DeviceInfo; the returned Call sends nothing until
 * enqueued or executed.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.DeviceInfoRequest;
import com.prisadex.Model.DeviceInfoResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DeviceInfoInterface {
    @POST("AppApi/DeviceInfo")
    Call<DeviceInfoResponse> sendDeviceInfo(@Body DeviceInfoRequest body);
}
