package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.TransactionDetailsInfoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The caller passes the relative URL with its query already appended.
 */
public interface TransactionDetailsInfoInterface {
    /**
     * A relative URL resolves against the base URL, including its query string.
     */
    @GET
    Call<TransactionDetailsInfoResponse> getTransactionDetailsInfo(@Url String url);
}
