/*
 * Stores one token in SharedPreferences under AUTHY_token, encrypted with the supplied key through
 * AESCipher. putToken encrypts and writes it, getToken reads and decrypts it, and clear removes
 * it. Because all three use the same preference key, a new token replaces the old one.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zendetra.commonandroid.external.TwilioException;
import com.zendetra.commonandroid.internal.crypto.AESCipher;
import com.zendetra.commonandroid.internal.util.ValidationUtils;

import java.security.Key;

public class TokenStorage {

    protected static final String AUTHY_TOKEN_KEY = "AUTHY_token";

    private final Key key;
    private final SharedPreferences sharedPreferences;
    private final AESCipher aesCipher;

    public TokenStorage(Key key, SharedPreferences sharedPreferences) {
        this.key = key;
        this.sharedPreferences = sharedPreferences;
        this.aesCipher = new AESCipher();
    }

    public void putToken(String token) {
        // A null token fails with INVALID_ARGUMENT_ERROR before any encryption is attempted.
        ValidationUtils.throwIfNull(token, "Invalid token");
        try {
            final String encryptedToken = aesCipher.encrypt(key, token);
            this.sharedPreferences.edit().putString(AUTHY_TOKEN_KEY, encryptedToken).apply();
        } catch (TwilioException e) {
            // Encryption failures are rethrown as a new CRYPTO_ERROR with a fixed message.
            throw new TwilioException("Error storing the token", TwilioException.CRYPTO_ERROR);
        }
    }

    public String getToken() {
        final String encryptedToken = this.sharedPreferences.getString(AUTHY_TOKEN_KEY, "");
        // A missing or empty entry returns null without decrypting. Otherwise decryption needs the
        // same key that putToken used.
        return TextUtils.isEmpty(encryptedToken) ? null : aesCipher.decrypt(key, encryptedToken);
    }

    public void clear() {
        this.sharedPreferences.edit().remove(AUTHY_TOKEN_KEY).apply();
    }
}
