/*
 * Keeps AES secret keys in the Android keystore, looked up by alias, using the keystore and the
 * deleteKey helper inherited from BaseAndroidKeyStoreStorage. getSecretKey returns the stored key,
 * or null if the alias is absent. createSecretKey generates a 256-bit key under the alias,
 * restricted to GCM encryption and decryption. deleteSecretKey removes the key. Keystore and
 * algorithm failures in lookup and creation are wrapped in TwilioException with CRYPTO_ERROR.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.zendetra.commonandroid.external.TwilioException;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class SecretKeyStorageM extends BaseAndroidKeyStoreStorage implements SecretKeyStorage {

    /**
     * Key length in bits given to KeyGenParameterSpec, so each generated key is AES-256.
     */
    private static final int KEY_SIZE = 256;

    public SecretKeyStorageM() {
    }

    @Override
    public Key getSecretKey(String alias) throws TwilioException {
        try {
            if (getKeyStore().containsAlias(alias)) {
                final Key key = getKeyStore().getKey(alias, null);
                // An entry under the alias that is not a SecretKey, such as a key pair, is raised
                // as IOException so the catch below reports it as CRYPTO_ERROR.
                if (!(key instanceof SecretKey)) {
                    throw new IOException("Invalid key entry");
                }
                return key;
            } else {
                // A missing alias is not an error, so callers must check for null.
                return null;
            }
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | NoSuchAlgorithmException | IOException e) {
            throw new TwilioException(e, TwilioException.CRYPTO_ERROR);
        }
    }

    @Override
    public Key createSecretKey(String alias) throws TwilioException {
        try {
            // Passing the ANDROID_KEY_STORE provider makes the generated key live in the keystore
            // under the alias.
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);

            // The key only permits encrypt and decrypt in GCM mode without padding, so a cipher
            // configured with another mode or padding cannot use it.
            keyGenerator.init(
                    new KeyGenParameterSpec.Builder(alias,
                                                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .setKeySize(KEY_SIZE)
                            .build()
            );

            return keyGenerator.generateKey();
        } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new TwilioException(e, TwilioException.CRYPTO_ERROR);
        }
    }

    @Override
    public void deleteSecretKey(String alias) {
        // Unlike the other two methods, this declares no TwilioException and reports whatever the
        // inherited deleteKey does.
        deleteKey(alias);
    }
}
