/*
 * Keeps a symmetric key from AESCipher in SharedPreferences, stored under the alias itself and
 * protected by the given RSA key pair. The key bytes are Base64-encoded, passed with the public
 * key to CryptoUtils.encrypt, and stored. Reading reverses this with the private key and rebuilds
 * the key through AESCipher. An absent or empty entry reads as no key.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.zendetra.commonandroid.external.TwilioException;
import com.zendetra.commonandroid.internal.crypto.AESCipher;
import com.zendetra.commonandroid.internal.util.CryptoUtils;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;

public class BasicSecretKeyStorage implements SecretKeyStorage {

    private final SharedPreferences sharedPreferences;
    private final KeyPair keyPair;
    private final AESCipher aesCipher;

    public BasicSecretKeyStorage(SharedPreferences sharedPreferences, KeyPair keyPair) {
        this.sharedPreferences = sharedPreferences;
        this.keyPair = keyPair;
        this.aesCipher = new AESCipher();
    }

    @Override
    public Key getSecretKey(String alias) throws TwilioException {
        Key key = null;
        if (isSecretKeyStored(alias)) {
            try {
                String encryptedKey = sharedPreferences.getString(alias, null);
                // Checked crypto failures from decryption or key rebuilding are rethrown below as
                // CRYPTO_ERROR.
                String decryptedKey = CryptoUtils.decrypt(keyPair.getPrivate(), encryptedKey);

                byte[] keyBytes = Base64.decode(decryptedKey, Base64.DEFAULT);
                key = aesCipher.generateKey(keyBytes);
            } catch (GeneralSecurityException e) {
                throw new TwilioException(e, TwilioException.CRYPTO_ERROR);
            }
        }
        return key;
    }

    @Override
    public Key createSecretKey(String alias) {
        if (TextUtils.isEmpty(alias)) {
            throw new IllegalArgumentException("alias must be a non-empty string");
        }

        Key key = aesCipher.generateKey();
        byte[] keyBytes = key.getEncoded();
        String keyString = new String(Base64.encode(keyBytes, Base64.DEFAULT));
        String keyStringEncrypted = CryptoUtils.encrypt(keyPair.getPublic(), keyString);
        // Overwrites any key already stored under this alias; apply() makes it readable in-process
        // at once.
        sharedPreferences.edit().putString(alias, keyStringEncrypted).apply();

        return key;
    }

    @Override
    public void deleteSecretKey(String alias) {
        sharedPreferences.edit().remove(alias).apply();
    }

    private boolean isSecretKeyStored(String alias) {
        // An entry saved with an empty value is treated as absent, so getSecretKey returns null
        // and the caller creates a new key.
        if (!sharedPreferences.contains(alias)) {
            return false;
        }
        return !TextUtils.isEmpty(sharedPreferences.getString(alias, null));
    }
}
