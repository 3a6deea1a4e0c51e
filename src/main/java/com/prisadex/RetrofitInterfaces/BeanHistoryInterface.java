package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.BeanHistoryResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The caller passes the relative URL with its query already appended.
 */
public interface BeanHistoryInterface {
    @GET
    Call<BeanHistoryResponse> getBeanHistory(@Url String url);
}
