package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.CBRewardsInfoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The caller passes the relative URL with its query already appended.
 */
public interface CBRewardsInfoInterface {
    /**
     * The whole relative URL and query come from the caller.
     */
    @GET
    Call<CBRewardsInfoResponse> getCBRewardsInfo(@Url String url);
}
