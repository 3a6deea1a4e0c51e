/*
 * Keeps the library's verification state in a private SharedPreferences file: a token handled by a
 * TokenStorage that is given a secret key, and the verification UUID written as a plain string.
 * The constructor sets up a key pair and builds the secret key manager from it. The TokenStorage
 * is created lazily on first token access with that secret key and the same preferences file, so
 * saveToken, getToken and clear all share one instance.
 */
package com.twilio.verification.internal.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendetra.commonandroid.external.TwilioException;
import com.zendetra.commonandroid.internal.crypto.storage.KeyPairManager;
import com.zendetra.commonandroid.internal.crypto.storage.SecretKeyManager;
import com.zendetra.commonandroid.internal.crypto.storage.TokenStorage;

import java.security.GeneralSecurityException;

public class VerificationStorageManager {

    private static final String VERIFY_PREFERENCES_NAME = "VERIFY";
    public static final String VERIFICATION_UUID = "verification_uuid";

    private final KeyPairManager keyPairManager;
    private final SecretKeyManager secretKeyManager;
    private final SharedPreferences verifySharedPreferences;
    private TokenStorage tokenStorage;

    public VerificationStorageManager(Context context) {
        try {
            this.keyPairManager = new KeyPairManager(context);
            this.secretKeyManager = new SecretKeyManager(context, keyPairManager.getKeyPair());
            this.verifySharedPreferences = context.getSharedPreferences(VERIFY_PREFERENCES_NAME, Context.MODE_PRIVATE);
        } catch (GeneralSecurityException e) {
            // Any GeneralSecurityException from either key manager ends here and is rethrown as an
            // unchecked TwilioException carrying the key-pair error code.
            throw new TwilioException("The private and public key pair wasn't generated", TwilioException.KEYPAIR_ERROR);
        }
    }

    public void saveToken(String token) {
        getTokenStorage().putToken(token);
    }

    public String getToken() {
        return getTokenStorage().getToken();
    }

    /**
     * Persists Verification UUID string.
     *
     */
    public void saveVerificationUUID(String uuid) {
        verifySharedPreferences.edit()
                .putString(VERIFICATION_UUID, uuid)
                .apply();
    }

    /**
     * Returns persisted Verification UUID string.
     *
     */
    public String getVerificationUUID() {
        // Returns an empty string, not null, when no UUID has been saved yet.
        return verifySharedPreferences.getString(VERIFICATION_UUID, "");
    }

    private TokenStorage getTokenStorage() {
        // Built on first use, not in the constructor, then reused by every later token call.
        if (tokenStorage == null) {
            tokenStorage = new TokenStorage(secretKeyManager.getSecretKey(), verifySharedPreferences);
        }

        return tokenStorage;
    }

    public void clear() {
        // Delegates to TokenStorage, creating it first if it does not exist yet.
        getTokenStorage().clear();
    }

}
