/*
 * Validates caller arguments and forwards each verification request to VerificationService as a
 * service intent, keeping only the application context; results come back later as broadcasts that
 * getVerificationStatus turns into a VerificationStatus.
 */
package com.twilio.verification;

import android.content.Context;
import android.content.Intent;

import com.zendetra.commonandroid.internal.util.ValidationUtils;
import com.twilio.verification.external.VerificationStatus;
import com.twilio.verification.external.Via;
import com.twilio.verification.internal.VerificationService;

public class TwilioVerification {

    /**
     * The application context is kept rather than the caller's context, so a short-lived component
     * passed in is not held by this object.
     */
    private Context applicationContext;
    /**
     * Action set on every status broadcast; VerificationStatus.getVerificationStatus returns null
     * for an intent with any other action.
     */
    public static final String CURRENT_STATUS = "com.twilio.verification.current_status";

    public TwilioVerification(Context context) {
        ValidationUtils.throwIfNull(context, "Invalid context");
        this.applicationContext = context.getApplicationContext();
    }

    public static VerificationStatus getVerificationStatus(Intent intent) {
        ValidationUtils.throwIfNull(intent, "Invalid intent");
        return VerificationStatus.getVerificationStatus(intent);
    }

    public void startVerification(String jwtToken, Via via) {
        // Only the token is checked here; a null via is passed on, and VerificationServiceManager
        // then skips the SMS retriever for it.
        ValidationUtils.throwIfNull(jwtToken, "Invalid token");

        VerificationService.startVerification(applicationContext, jwtToken, via);
    }

    public void checkVerificationPin(String verificationPin) {
        ValidationUtils.throwIfNull(verificationPin, "Invalid pin");
        VerificationService.checkVerificationPin(applicationContext, verificationPin);
    }
}
