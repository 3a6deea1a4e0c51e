/*
 * Base for key stores backed by the platform's AndroidKeyStore provider. Subclasses reach the
 * store through getKeyStore(), which opens it once and then reuses it. deleteKey() removes an
 * alias and turns the store's checked exceptions into a KEYPAIR_ERROR.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.zendetra.commonandroid.external.TwilioException;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class BaseAndroidKeyStoreStorage {

    protected static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    private KeyStore keyStore;

    protected void deleteKey(String alias) {
        try {
            getKeyStore().deleteEntry(alias);
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            throw new TwilioException(e, TwilioException.KEYPAIR_ERROR);
        }
    }

    protected KeyStore getKeyStore() throws
            KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        // Lazy, per-instance load; load(null) is used because this provider takes no input stream
        // or password.
        if (keyStore == null) {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
        }
        return keyStore;
    }
}
