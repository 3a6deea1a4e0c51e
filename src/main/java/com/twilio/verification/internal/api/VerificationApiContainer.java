/*
 * Builds one Retrofit client for a given base URL, using an OkHttp client whose interceptor
 * touches every request, and exposes both the generated API proxy and a converter that turns an
 * error response body into a ServerError. Both come from the same Retrofit instance, so error
 * bodies are parsed by the same Gson converter factory as successful responses.
 */
package com.twilio.verification.internal.api;

import android.content.Context;

import java.lang.annotation.Annotation;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VerificationApiContainer {

    private final VerificationApi verificationApi;
    private final Converter<ResponseBody, ServerError> errorConverter;

    public VerificationApiContainer(String endpoint, Context context) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new VerificationApiInterceptor(context))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(endpoint)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Fetched once here with no annotations, so callers can parse error bodies without holding
        // the Retrofit instance.
        errorConverter = retrofit
                .responseBodyConverter(ServerError.class, new Annotation[0]);

        verificationApi = retrofit.create(VerificationApi.class);
    }

    public VerificationApi getVerificationApi() {
        return verificationApi;
    }

    public Converter<ResponseBody, ServerError> getErrorConverter() {
        return errorConverter;
    }
}
