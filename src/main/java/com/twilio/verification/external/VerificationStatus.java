package com.twilio.verification.external;

import android.content.Intent;

import com.zendetra.commonandroid.internal.util.ValidationUtils;
import com.twilio.verification.TwilioVerification;

import java.io.Serializable;

/**
 * Class to give information of the current status of the ongoing verification
 * Obtained from VerificationStatus.getVerificationStatus(Intent intent)
 * It contains a State and inside it, it may have {@link VerificationStatus#verificationException} if the state
 * is State.ERROR and a {@link VerificationStatus#verificationToken} depending on the state
 */
public class VerificationStatus implements Serializable {

    protected static final String EXTRA_STATE = "state";
    protected static final String EXTRA_VERIFICATION_TOKEN = "verification_token";
    protected static final String EXTRA_VERIFICATION_EXCEPTION = "verification_exception";

    private final State state;
    private final String verificationToken;
    private final VerificationException verificationException;

    protected VerificationStatus(
            State state,
            String verificationToken,
            VerificationException verificationException) {
        this.state = state;
        this.verificationToken = verificationToken;
        this.verificationException = verificationException;
    }

    /**
     * Static method to retrieve the verification status from the intents sent by the library
     * @param intent the intent received from the verification callback set
     * @return {@link VerificationStatus}
     */
    public static VerificationStatus getVerificationStatus(Intent intent) {
        // Intents with another action give null. A missing action throws here, because getAction()
        // returns null.
        if (!intent.getAction().equals(TwilioVerification.CURRENT_STATUS)) return null;
        // The builder rejects a null state, so an intent with the right action but no state extra
        // throws instead of returning a status.
        Builder builder = new Builder((State) intent.getSerializableExtra(EXTRA_STATE));
        builder.setVerificationToken(intent.getStringExtra(EXTRA_VERIFICATION_TOKEN));
        builder.setVerificationException((VerificationException) intent.getSerializableExtra(EXTRA_VERIFICATION_EXCEPTION));
        return builder.build();
    }

    /**
     * Gets the current state of the ongoing verification
     * @return {@link State} the current state
     */
    public State getState() {
        return state;
    }

    /**
     * Gets the verification verificationToken in case it is returned, null otherwise
     * @return String the verificationToken, sent after the success verification
     */
    public String getVerificationToken() {
        return verificationToken;
    }

    /**
     * Gets the verification exception in case it has thrown an error.
     * @return {@link VerificationException} the exception that has thrown, or null otherwise
     */
    public VerificationException getVerificationException() {
        return verificationException;
    }

    /**
     * Builds the broadcast that getVerificationStatus reads back. The extra keys and the action
     * must stay in step with that method.
     */
    public Intent getIntent() {
        Intent intent = new Intent(TwilioVerification.CURRENT_STATUS);
        intent.putExtra(EXTRA_STATE, state);
        // The token and exception extras are added only when set. On the reading side, an absent
        // extra comes back as null.
        if (verificationToken != null) {
            intent.putExtra(EXTRA_VERIFICATION_TOKEN, verificationToken);
        }

        if (verificationException != null) {
            intent.putExtra(EXTRA_VERIFICATION_EXCEPTION, verificationException);
        }

        return intent;
    }

    /**
     * The service broadcasts STARTED once the start call succeeds and AWAITING_VERIFICATION once
     * an SMS is read. SUCCESS and ERROR both end the service.
     */
    public enum State {
        STARTED, AWAITING_VERIFICATION, SUCCESS, ERROR
    }

    /**
     * Builder class used to create VerificationStatus objects
     */
    public static class Builder {

        private VerificationStatus.State state;
        private String verificationToken;
        private VerificationException verificationException;

        /**
         * Constructor for verification status, requires a state
         * @param state {@link State}
         */
        public Builder(VerificationStatus.State state) {
            ValidationUtils.throwIfNull(state, "Invalid state");
            this.state = state;
        }

        /**
         * Sets the verification verificationToken
         * @param verificationToken the verificationToken received from the successful verification
         * @return {@link Builder}
         */
        public Builder setVerificationToken(String verificationToken) {
            this.verificationToken = verificationToken;
            return this;
        }

        /**
         * Sets a verification exception in case there was an error during verification
         * @param verificationException the exception that happened
         * @return {@link Builder}
         */
        public Builder setVerificationException(VerificationException verificationException) {
            this.verificationException = verificationException;
            return this;
        }

        /**
         * Builds the {@link VerificationStatus} object to use when broadcasting the intent or otherwise
         * @return {@link VerificationStatus}
         */
        public VerificationStatus build() {
            return new VerificationStatus(state, verificationToken, verificationException);
        }

    }

}
