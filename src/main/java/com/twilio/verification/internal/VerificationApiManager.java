/*
 * Runs the verification REST calls through the Retrofit VerificationApi, each one synchronously
 * with execute(), so the calling thread blocks until the response arrives. A successful response
 * returns its parsed body, and any non-2xx response is turned into a thrown exception. Both public
 * calls share getExceptionFromError, which decodes the error body with the container's converter
 * and maps known server error codes onto library error codes.
 */
package com.twilio.verification.internal;

import android.util.Log;

import com.zendetra.commonandroid.external.TwilioException;
import com.zendetra.commonandroid.internal.util.ValidationUtils;
import com.twilio.verification.external.VerificationException;
import com.twilio.verification.external.Via;
import com.twilio.verification.internal.api.ServerError;
import com.twilio.verification.internal.api.VerificationApi;
import com.twilio.verification.internal.api.VerificationApiContainer;
import com.twilio.verification.internal.models.CheckVerificationResponse;
import com.twilio.verification.internal.models.StartVerificationResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

/**
 * Manager to make api calls to the Twilio Verification API
 */
public class VerificationApiManager {

    private final VerificationApi verificationApi;
    /**
     * Turns a failed response's error body into a ServerError for getExceptionFromError.
     */
    private final Converter<ResponseBody, ServerError> errorConverter;

    /**
     * Constructor
     * @param verificationApiContainer the container for injection of verification api and error converter
     */
    public VerificationApiManager(VerificationApiContainer verificationApiContainer) {
        this.verificationApi = verificationApiContainer.getVerificationApi();
        this.errorConverter = verificationApiContainer.getErrorConverter();
    }

    /**
     * Make the request to start the verification
     * @param jwtToken the security token obtained from your business API
     * @param via which channel to do the verification, must not be null
     * @return {@link StartVerificationResponse}
     * @throws IOException for any network issue
     */
    public StartVerificationResponse startVerification(String jwtToken, Via via) throws IOException {
        // Both null checks throw before any network request is made.
        ValidationUtils.throwIfNull(jwtToken, "Invalid token");
        ValidationUtils.throwIfNull(via, "Invalid via");

        return callStartVerificationEndpoint(jwtToken, via);
    }

    private StartVerificationResponse callStartVerificationEndpoint(String jwtToken, Via via) throws IOException {
        String viaString = via != null ? via.getName() : "";

        // execute() sends the request on the current thread; an IOException from a network failure
        // propagates unchanged to the caller.
        Response<StartVerificationResponse> response =
                verificationApi.startVerification(jwtToken, viaString).execute();

        boolean isSuccessful = response.isSuccessful();
        Log.d("VerificationApiManager", "start verification successful: " + isSuccessful);

        // A failed status never returns a body: the error body is decoded and thrown as an
        // exception instead.
        if (!isSuccessful) {
            throw getExceptionFromError(response);
        }

        return response.body();
    }

    /**
     * Unlike startVerification, the arguments are not null-checked here. Note that the API takes
     * them in the order uuid, token, code.
     */
    public CheckVerificationResponse checkVerification(String jwtToken, String code, String uuid) throws IOException {

        Response<CheckVerificationResponse> response =
                verificationApi.checkVerification(uuid, jwtToken, code).execute();

        boolean isSuccessful = response.isSuccessful();
        // The success log line below runs only for successful responses, because a failure throws
        // first.
        if (!isSuccessful) {
            throw getExceptionFromError(response);
        }
        Log.d("VerificationApiManager", "check verification successful: "+isSuccessful);

        return response.body();
    }

    /**
     * Maps the decoded server error code to an exception. For example, a ServerError with code
     * 60086 yields a VerificationException with a fixed message and code EXPIRED_JWT_TOKEN (-104).
     * An unmatched code keeps the server's message under REQUEST_ERROR. The converter itself may
     * throw IOException if the error body cannot be read.
     */
    private TwilioException getExceptionFromError(Response response) throws IOException {
        ServerError serverError = errorConverter.convert(response.errorBody());

        if (serverError.getErrorCode() == 60101) {
            return new VerificationException("Looks like your JWT token is invalid",
                    VerificationException.INVALID_JWT_TOKEN);
        } else if (serverError.getErrorCode() == 60086) {
            return new VerificationException("Looks like your JWT token is expired",
                    VerificationException.EXPIRED_JWT_TOKEN);
        } else if (serverError.getErrorCode() == 60033) {
            return new VerificationException("Looks like your phone number is invalid",
                    VerificationException.INVALID_PHONE_NUMBER);
        } else if (serverError.getErrorCode() == 60022) {
            return new VerificationException("Looks like your verification code is invalid",
                    VerificationException.INVALID_VERIFICATION_CODE);
        } else if (serverError.getErrorCode() == 60003 ||
                serverError.getErrorCode() == 60057) {
            // These two server codes share the rate-limit category and keep the server's own
            // message; the result is a plain TwilioException, not a VerificationException.
            return new TwilioException(serverError.getMessage(), TwilioException.RATE_LIMITS_ERROR);
        } else {
            // Fallback for every code not matched above, built with the TwilioException.error
            // factory rather than a constructor.
            return TwilioException.error(serverError.getMessage(), TwilioException.REQUEST_ERROR);
        }
    }

}
