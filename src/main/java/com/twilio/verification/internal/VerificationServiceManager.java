/*
 * Coordinates one verification flow for VerificationService. It starts the SMS Retriever for SMS,
 * runs VerificationTask for the start request and CheckPinTask for pin checks, and relays each
 * task result to the Listener. The storage manager is the state shared between the two steps: a
 * successful start saves the returned uuid there, and a later pin check reads the token and uuid
 * back from it. A pin check therefore depends on values stored by an earlier start.
 */
package com.twilio.verification.internal;

import android.text.TextUtils;
import android.util.Log;

import com.zendetra.commonandroid.external.TwilioException;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.twilio.verification.external.VerificationException;
import com.twilio.verification.external.Via;
import com.twilio.verification.internal.models.CheckVerificationResponse;
import com.twilio.verification.internal.models.StartVerificationResponse;
import com.twilio.verification.internal.storage.VerificationStorageManager;
import com.twilio.verification.internal.tasks.CheckPinTask;
import com.twilio.verification.internal.tasks.VerificationTask;

class VerificationServiceManager implements
        VerificationTask.VerificationTaskListener,  CheckPinTask.CheckPinTaskListener {

    private static final String TAG = VerificationServiceManager.class.getSimpleName();

    private final SmsRetrieverClient smsRetrieverClient;
    private final VerificationApiManager verificationApiManager;
    private final VerificationStorageManager verificationStorageManager;
    /**
     * May be null; every callback below checks it before reporting.
     */
    private final Listener listener;

    VerificationServiceManager(SmsRetrieverClient smsRetrieverClient,
                               VerificationApiManager verificationApiManager,
                               VerificationStorageManager verificationStorageManager,
                               Listener listener) {
        this.smsRetrieverClient = smsRetrieverClient;
        this.verificationApiManager = verificationApiManager;
        this.verificationStorageManager = verificationStorageManager;
        this.listener = listener;
    }

    void startVerification(String tokenJWT, Via via) {
        // Only SMS starts the retriever; CALL or a null via goes straight to the API task.
        if (via == Via.SMS) {
            startSMSreceiver();
        }
        startVerificationTask(tokenJWT, via);
    }

    private void startSMSreceiver() {
        // If the retriever fails to start, the listener gets GOOGLE_PLAY_SMS_RETRIEVER_ERROR,
        // which is -102 - 5 = -107. The verification task below is started regardless, so both
        // results can reach the listener.
        Task<Void> task = smsRetrieverClient.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "SmsRetrievalResult status: " + "Success");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "SmsRetrievalResult start failed.", e);
                if (listener != null) {
                    listener.onVerificationStartError(new VerificationException(e.getMessage(),
                            VerificationException.GOOGLE_PLAY_SMS_RETRIEVER_ERROR));
                }
            }
        });
    }

    private void startVerificationTask(String tokenJWT, Via via) {
        VerificationTask verificationTask = new VerificationTask(tokenJWT, via,
                verificationApiManager, verificationStorageManager, VerificationServiceManager.this);
        // The task's outcome comes back asynchronously through onVerificationTaskSuccess or
        // onVerificationTaskError.
        verificationTask.execute();
    }

    @Override
    public void onVerificationTaskSuccess(final StartVerificationResponse startVerificationResponse) {
        // A null response is dropped without any callback. The uuid is saved before the listener
        // hears of success, so a pin check triggered by that success can already read it.
        if (listener != null && startVerificationResponse != null) {
            verificationStorageManager.saveVerificationUUID(startVerificationResponse.getUuid());
            listener.onVerificationStartSuccess();
        }
    }

    @Override
    public void onVerificationTaskError(TwilioException exception) {
        if (listener != null) {
            listener.onVerificationStartError(exception);
        }
    }

    @Override
    public void onCheckPinTaskSuccess(CheckVerificationResponse verificationResponse) {
        if (listener != null) {
            // The token from the response goes to the service, which puts it in the SUCCESS
            // broadcast.
            listener.onCheckPinSuccess(verificationResponse.getVerificationToken());
        }
    }

    @Override
    public void onCheckPinTaskError(TwilioException exception) {
        if (listener != null) {
            listener.onCheckPinError(exception);
        }
    }

    public void checkVerificationPin(String verificationPin) {
        // A null or empty pin is ignored with no callback, so no status broadcast follows for it.
        if (!TextUtils.isEmpty(verificationPin)) {
            // The token and uuid are read from storage when the check is made, not when the flow
            // started.
            new CheckPinTask(verificationStorageManager.getToken(), verificationPin,
                    verificationStorageManager.getVerificationUUID(), verificationApiManager, this).execute();
        }
    }

    /**
     * Implemented by VerificationService; start errors and pin errors go to separate methods,
     * although the service handles both the same way.
     */
    interface Listener {
        void onVerificationStartSuccess();

        void onVerificationStartError(Exception exception);

        void onCheckPinError(Exception exception);
        
        void onCheckPinSuccess(String verificationToken);
    }
}
