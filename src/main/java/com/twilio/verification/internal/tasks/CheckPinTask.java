/*
 * Runs a verification-code check off the main thread and reports the outcome back on it.
 * doInBackground calls VerificationApiManager.checkVerification with the token, code and UUID
 * given at construction, keeping either the response or a TwilioException in fields. onPostExecute
 * then reads those fields and calls exactly one listener method, or none when no listener was
 * given. IO failures are wrapped as request errors, so the listener only ever sees
 * TwilioException.
 */
package com.twilio.verification.internal.tasks;

import android.os.AsyncTask;

import com.zendetra.commonandroid.external.TwilioException;
import com.twilio.verification.internal.VerificationApiManager;
import com.twilio.verification.internal.models.CheckVerificationResponse;

import java.io.IOException;

public class CheckPinTask extends AsyncTask<Void, Void, Void> {

    private final VerificationApiManager verificationApiManager;
    private final CheckPinTaskListener checkPinTaskListener;
    private final String token;
    private final String verificationCode;
    private final String verificationUUID;

    private CheckVerificationResponse checkVerificationResponse;
    protected TwilioException exception;

    public CheckPinTask(String token,
                        String verificationCode,
                        String verificationUUID, VerificationApiManager verificationApiManager,
                        CheckPinTaskListener checkPinTaskListener) {
        this.token = token;
        this.verificationCode = verificationCode;
        this.verificationUUID = verificationUUID;
        this.verificationApiManager = verificationApiManager;
        this.checkPinTaskListener = checkPinTaskListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // Only IOException and TwilioException are caught; when either is recorded the
            // response field stays null.
            checkVerificationResponse = verificationApiManager.checkVerification(token, verificationCode, verificationUUID);
        } catch (IOException e) {
            exception = new TwilioException(e, TwilioException.REQUEST_ERROR);
        } catch (TwilioException e) {
            exception = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // A null listener is allowed, and the result is then simply dropped.
        if (checkPinTaskListener == null) {
            return;
        }

        // The exception field alone picks the branch, so success is reported whenever no exception
        // was caught.
        if (exception != null) {
            checkPinTaskListener.onCheckPinTaskError(exception);
        } else {
            checkPinTaskListener.onCheckPinTaskSuccess(checkVerificationResponse);
        }
    }

    /**
     * Both callbacks are called from onPostExecute, which AsyncTask runs on the main thread.
     */
    public interface CheckPinTaskListener {
        void onCheckPinTaskSuccess(CheckVerificationResponse checkVerificationResponse);

        void onCheckPinTaskError(TwilioException exception);
    }
}
