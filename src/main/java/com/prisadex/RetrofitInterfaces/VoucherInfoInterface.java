/*
 * Posts a VoucherRequest to AppApi/ClaimVoucher, a path unlike the interface and method names, and
 * parses VoucherResponse.
 */
package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.VoucherRequest;
import com.prisadex.Model.VoucherResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VoucherInfoInterface {
    @POST("AppApi/ClaimVoucher")
    Call<VoucherResponse> getVoucherInfo(@Body VoucherRequest body);
}
