package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.TransactionInfoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The caller passes the relative URL with its query already appended.
 */
public interface TransactionInfoInterface {
    /**
     * The caller supplies the relative URL; nothing here adds query parameters.
     */
    @GET
    Call<TransactionInfoResponse> getTransactionInfo(@Url String url);
}
