package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.GetExpiredBeanDetailsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The caller passes the relative URL with its query already appended.
 */
public interface GetExpiredBeanDetailsInterface {
    /**
     * The caller supplies the whole relative URL, query included.
     */
    @GET
    Call<GetExpiredBeanDetailsResponse> getExpiredBeanDetails(@Url String url);
}
