/*
 * Hands out one symmetric key under a fixed alias and creates it on the first request. On API 23
 * and above it uses SecretKeyStorageM. Below that it stores the key in a private preferences file,
 * encrypted with the supplied key pair, which is used only on that path.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.security.Key;
import java.security.KeyPair;

/**
 * Manages ability to save/restore/retrieve Secret key
 * It will use the best implementation available for each Android version.
 */
public class SecretKeyManager {

    private static final String AUTHY_SECRET_KEY_ALIAS = "AUTHY_secret_key";
    private static final String AUTHY_SECRET_KEY_PREFS = "authy_sdk_secret_keys_prefs";

    private SecretKeyStorage secretKeyStorage;

    public SecretKeyManager(Context context, KeyPair keyPair) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            secretKeyStorage = new SecretKeyStorageM();
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    AUTHY_SECRET_KEY_PREFS,
                    Context.MODE_PRIVATE);
            secretKeyStorage = new BasicSecretKeyStorage(sharedPreferences, keyPair);
        }
    }

    public Key getSecretKey() {
        Key secretKey = secretKeyStorage.getSecretKey(AUTHY_SECRET_KEY_ALIAS);
        // Null means no key is stored yet, so a new one is created and stored.
        if (secretKey == null) {
            secretKey = secretKeyStorage.createSecretKey(AUTHY_SECRET_KEY_ALIAS);
        }

        return secretKey;
    }

    public void clearSecretKey() {
        secretKeyStorage.deleteSecretKey(AUTHY_SECRET_KEY_ALIAS);
    }
}
