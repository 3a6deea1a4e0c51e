/*
 * Android Service that runs verification in the background. The static helpers pack a token,
 * channel or pin into an intent, onStartCommand hands it to VerificationServiceManager, and that
 * manager reports back through the Listener methods here. Every outcome is sent as a
 * VerificationStatus broadcast limited to this app's package; an error or a successful pin check
 * also stops the service. onCreate builds the manager that onStartCommand relies on and registers
 * a receiver for SMS Retriever results, which feeds a received message back into the pin check;
 * onDestroy unregisters it.
 */
package com.twilio.verification.internal;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.zendetra.commonandroid.external.TwilioException;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.twilio.verification.external.VerificationException;
import com.twilio.verification.external.VerificationStatus;
import com.twilio.verification.external.Via;
import com.twilio.verification.internal.api.VerificationApi;
import com.twilio.verification.internal.api.VerificationApiContainer;
import com.twilio.verification.internal.storage.VerificationStorageManager;

public class VerificationService extends Service implements VerificationServiceManager.Listener {

    private static final String TAG = VerificationService.class.getSimpleName();
    /**
     * Actions and extra keys are written by the static helpers and read back in onStartCommand;
     * changing one side alone makes requests be silently ignored.
     */
    protected static final String ACTION_START_VERIFICATION = "com.twilio.verification.internal.start.verification";
    protected static final String PARAM_JWT_TOKEN = "com.twilio.verification.internal.jwt.jwtToken";
    protected static final String PARAM_VIA = "com.twilio.verification.internal.jwt.via";
    protected static final String ACTION_CHECK_VERIFICATION = "com.twilio.verification.internal.check.verification";
    protected static final String PARAM_VERIFICATION_PIN = "com.twilio.verification.internal.jwt.verification.pin";

    private SmsBrReceiver smsReceiver;
    private Binder binder = new Binder();
    private SmsRetrieverClient smsRetrieverClient;
    private VerificationServiceManager verifyServiceManager;
    /**
     * Protected and created in onCreate only when still null, so a manager assigned beforehand is
     * kept.
     */
    protected VerificationApiManager verificationApiManager;
    protected VerificationApi verificationApi;

    public static void startVerification(Context context, String jwtToken, Via via) {
        Intent serviceIntent = new Intent(context, VerificationService.class);
        serviceIntent.setAction(ACTION_START_VERIFICATION);
        serviceIntent.putExtra(PARAM_JWT_TOKEN, jwtToken);
        // Via is an enum, so it travels as a Serializable extra and is read back with
        // getSerializableExtra.
        serviceIntent.putExtra(PARAM_VIA, via);
        // startService creates the service on first use and otherwise delivers the intent to the
        // running instance, so later requests reuse the same manager and receiver.
        context.startService(serviceIntent);
    }

    public static void checkVerificationPin(Context context, String verificationPin) {
        Intent serviceIntent = new Intent(context, VerificationService.class);
        serviceIntent.setAction(ACTION_CHECK_VERIFICATION);
        serviceIntent.putExtra(PARAM_VERIFICATION_PIN, verificationPin);
        context.startService(serviceIntent);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding only hands out this service through Binder.getService; no verification work
        // starts from binding.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (smsReceiver == null) {
            smsReceiver = new SmsBrReceiver();
        }
        if (verificationApiManager == null) {
            // The API base URL comes from Constants.ENVIRONMENT_URL, which a system property can
            // override.
            verificationApiManager = new VerificationApiManager(new VerificationApiContainer(Constants.ENVIRONMENT_URL, this));
        }
        smsRetrieverClient = SmsRetriever.getClient(this);
        IntentFilter receiverFilterSMS = new IntentFilter();
        receiverFilterSMS.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Registered on the application context with the SMS Retriever send permission, so the
        // system delivers only broadcasts whose sender holds that permission.
        getApplicationContext().registerReceiver(smsReceiver, receiverFilterSMS,
                SmsRetriever.SEND_PERMISSION, null);
        VerificationStorageManager storageManager = new VerificationStorageManager(this);
        verifyServiceManager = new VerificationServiceManager(smsRetrieverClient,
                verificationApiManager,
                storageManager,
                this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field after unregistering keeps a repeated onDestroy from unregistering
        // twice.
        if (smsReceiver != null) {
            getApplicationContext().unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        final String action = intent.getAction();
        // An intent with any other action is ignored and does no work.
        if (ACTION_START_VERIFICATION.equals(action)) {
            Via via = (Via)intent.getSerializableExtra(PARAM_VIA);
            String jwtToken = intent.getStringExtra(PARAM_JWT_TOKEN);
            verifyServiceManager.startVerification(jwtToken, via);
        } else if (ACTION_CHECK_VERIFICATION.equals(action)) {
            String verificationPin = intent.getStringExtra(PARAM_VERIFICATION_PIN);
            verifyServiceManager.checkVerificationPin(verificationPin);
        }
        // START_REDELIVER_INTENT asks the system to restart the service and redeliver the last
        // intent if the process is killed before the service stops, so a start or check request
        // can run again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onVerificationStartError(Exception e) {
        handleError(e);
    }

    @Override
    public void onVerificationStartSuccess() {
        // STARTED carries neither a token nor an exception; it only reports that the start request
        // succeeded.
        sendStatusBroadcast(new VerificationStatus.Builder(VerificationStatus.State.STARTED).build());
    }

    @Override
    public void onCheckPinError(Exception e) {
        handleError(e);
    }

    @Override
    public void onCheckPinSuccess(String verificationToken) {
        sendStatusBroadcast(new VerificationStatus.Builder(VerificationStatus.State.SUCCESS)
                .setVerificationToken(verificationToken)
                .build());
        // A successful check ends the session by stopping the service, and onDestroy then removes
        // the SMS receiver.
        stopSelf();
    }

    private void sendStatusBroadcast(VerificationStatus verificationStatus) {
        // setPackage limits delivery to receivers in this app's own package, so the status and any
        // verification token do not reach other apps.
        sendBroadcast(verificationStatus.getIntent().setPackage(getPackageName()));
    }

    private void onSMSRetrieved(Context context, Bundle extras) {
        String receivedSMS = (String)extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
        Log.d(TAG, "Retrieved sms");

        // AWAITING_VERIFICATION is broadcast as soon as an SMS arrives, before the pin is parsed
        // or checked.
        sendStatusBroadcast(new VerificationStatus.Builder(VerificationStatus.State.AWAITING_VERIFICATION)
                .build());
        String verificationPin = SMSMessageMatcher.getVerificationPin(receivedSMS);
        // When no pin can be extracted, an UNRECOGNIZED_SMS_FORMAT error is broadcast; the call
        // below then does nothing, because checkVerificationPin ignores an empty pin.
        if (TextUtils.isEmpty(verificationPin)) {
            handleError(new VerificationException("Unable to extract verification pin from SMS",
                    VerificationException.UNRECOGNIZED_SMS_FORMAT));
        }
        verifyServiceManager.checkVerificationPin(verificationPin);

    }

    /**
     * Converts any exception into a VerificationException: one is passed through as is, another
     * TwilioException keeps its body and code, and anything else is wrapped with UNKNOWN_ERROR. It
     * then broadcasts ERROR and stops the service.
     */
    private void handleError(Exception e) {
        VerificationException verificationException;
        if (e instanceof VerificationException) {
            verificationException = (VerificationException) e;
        } else if (e instanceof TwilioException) {
            verificationException = new VerificationException((TwilioException)e);
        } else {
            verificationException = new VerificationException(new TwilioException(e, TwilioException.UNKNOWN_ERROR));
        }
        sendStatusBroadcast(new VerificationStatus.Builder(VerificationStatus.State.ERROR)
                .setVerificationException(verificationException)
                .build());
        stopSelf();
    }

    /**
     * Local binder that returns the service object itself, so a client bound in the same process
     * can call it directly.
     */
    public class Binder extends android.os.Binder {

        public VerificationService getService() {
            return VerificationService.this;
        }
    }

    /**
     * Handles SMS Retriever results; other actions, and status codes other than SUCCESS and
     * TIMEOUT, produce no status at all.
     */
    class SmsBrReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                final Bundle extras = intent.getExtras();
                final Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                switch (status.getStatusCode()) {

                    case CommonStatusCodes.SUCCESS:
                        onSMSRetrieved(context, extras);
                        break;
                    // TIMEOUT from the retriever becomes a VerificationException with code
                    // TIMEOUT, which goes through handleError and stops the service.
                    case CommonStatusCodes.TIMEOUT:
                        doTimeout();
                        break;
                }
            }
        }

        private void doTimeout() {
            Log.d(TAG, "Waiting for sms timed out.");
            handleError(new VerificationException("Waiting for sms timed out",
                    VerificationException.TIMEOUT));
        }
    }

}
