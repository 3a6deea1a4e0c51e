package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.GetBeanDetailsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The caller passes the relative URL with its query already appended.
 */
public interface GetBeanDetailsInterface {
    /**
     * A relative URL resolves against the base URL; keep the leading slash off.
     */
    @GET
    Call<GetBeanDetailsResponse> getBeanDetails(@Url String url);
}
