/*
 * Starts a verification in the background and reports the result on the main thread.
 * doInBackground first stores the JWT through VerificationStorageManager, then asks
 * VerificationApiManager to start verification over the chosen Via. The response or a
 * TwilioException is kept in fields, and onPostExecute passes it to one of the two listener
 * methods. With a null listener the result is discarded.
 */
package com.twilio.verification.internal.tasks;

import android.os.AsyncTask;

import com.zendetra.commonandroid.external.TwilioException;
import com.twilio.verification.external.Via;
import com.twilio.verification.internal.VerificationApiManager;
import com.twilio.verification.internal.models.StartVerificationResponse;
import com.twilio.verification.internal.storage.VerificationStorageManager;

import java.io.IOException;

public class VerificationTask extends AsyncTask<Void, Void, Void> {

    private final VerificationApiManager verificationApiManager;
    private final VerificationStorageManager verificationStorageManager;
    private final VerificationTaskListener verificationTaskListener;
    private final String jwtToken;
    private final Via via;
    private StartVerificationResponse startVerificationResponse;

    protected TwilioException exception;

    public VerificationTask(String jwtToken, Via via,
                            VerificationApiManager verificationApiManager,
                            VerificationStorageManager verificationStorageManager,
                            VerificationTaskListener verificationTaskListener) {
        this.jwtToken = jwtToken;
        this.via = via;
        this.verificationApiManager = verificationApiManager;
        this.verificationStorageManager = verificationStorageManager;
        this.verificationTaskListener = verificationTaskListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // The token is saved before the request, so it stays stored even if starting the
            // verification fails; if saving throws a TwilioException, the request is skipped and
            // that error is reported.
            verificationStorageManager.saveToken(jwtToken);
            startVerificationResponse = verificationApiManager.startVerification(jwtToken, via);
        } catch (IOException e) {
            // IO failures become a TwilioException with the request-error code, so the listener
            // handles a single exception type.
            exception = new TwilioException(e, TwilioException.REQUEST_ERROR);
        } catch (TwilioException e) {
            exception = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // A null listener is allowed, and the work already done, including the saved token, is
        // kept.
        if (verificationTaskListener == null) {
            return;
        }

        // Only the exception field decides the branch; the response is passed on as stored,
        // without a null check.
        if (exception != null) {
            verificationTaskListener.onVerificationTaskError(exception);
        } else {
            verificationTaskListener.onVerificationTaskSuccess(startVerificationResponse);
        }
    }

    public interface VerificationTaskListener {
        void onVerificationTaskSuccess(StartVerificationResponse startVerificationResponse);

        void onVerificationTaskError(TwilioException exception);
    }

}
