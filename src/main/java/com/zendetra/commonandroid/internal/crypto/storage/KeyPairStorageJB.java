/*
 * Keeps RSA key pairs inside the AndroidKeyStore provider, so the platform store holds the key
 * material and this class holds only a context. createKeyPair generates the pair directly into the
 * store under the alias, with a self-signed certificate, so there is no separate save step.
 * getKeyPair reads the pair back from the private-key entry and its certificate, and deleteKeyPair
 * delegates to the inherited deleteKey. Store failures become KEYPAIR_ERROR.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.zendetra.commonandroid.external.TwilioException;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class KeyPairStorageJB extends BaseAndroidKeyStoreStorage implements KeyPairStorage {

    private static final String ALGORITHM = "RSA";
    private final static String AUTHY_SDK_COMMON_NAME = "CN=AuthySDKKeyPair";
    private static final int KEY_SIZE = 2048;

    private final Context context;

    public KeyPairStorageJB(@NonNull Context context) {
        // Keeps the application context, so an Activity passed in is not retained by this storage.
        this.context = context.getApplicationContext();
    }

    @Override
    public KeyPair getKeyPair(String alias) {
        // Stays null when the alias is missing, which tells callers to create the pair.
        KeyPair keyPair = null;

        try {
            if (getKeyStore().containsAlias(alias)) {
                // AndroidKeyStore entries are read here without a protection parameter.
                KeyStore.Entry entry = getKeyStore().getEntry(alias, null);

                if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                    // Any other entry type under the alias, such as a secret key, is reported as
                    // KEYPAIR_ERROR instead of being returned.
                    throw new IOException("Invalid key entry");
                }

                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;

                // The store exposes the public key only through the entry's certificate.
                PublicKey publicKey = privateKeyEntry.getCertificate().getPublicKey();
                PrivateKey privateKey = privateKeyEntry.getPrivateKey();

                keyPair = new KeyPair(publicKey, privateKey);
            }
        } catch (NoSuchAlgorithmException |
                UnrecoverableEntryException |
                KeyStoreException |
                CertificateException |
                IOException e) {
            throw new TwilioException(e, TwilioException.KEYPAIR_ERROR);
        }

        return keyPair;
    }

    @Override
    public KeyPair createKeyPair(String alias) throws TwilioException {
        try {
            Calendar startTime = Calendar.getInstance();
            Date startDate = startTime.getTime();

            Calendar endTime = Calendar.getInstance();
            // The certificate is valid from now until 100 years later; the spec builder requires
            // validity dates, a serial number and a subject even though only the keys are used.
            endTime.add(Calendar.YEAR, 100);
            Date endDate = endTime.getTime();

            KeyPairGeneratorSpec.Builder parameterBuilder =
                    new KeyPairGeneratorSpec.Builder(context)
                            .setAlias(alias)
                            .setStartDate(startDate)
                            .setEndDate(endDate)
                            .setSerialNumber(BigInteger.ONE)
                            .setSubject(new X500Principal(AUTHY_SDK_COMMON_NAME));

            parameterBuilder.setKeySize(KEY_SIZE);

            KeyPairGeneratorSpec spec = parameterBuilder.build();

            // Naming the AndroidKeyStore provider makes the generated pair persist in the store
            // under the alias set in the spec.
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM,
                    ANDROID_KEY_STORE);
            keyPairGenerator.initialize(spec);

            return keyPairGenerator.generateKeyPair();
        } catch (NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
            throw new TwilioException(e, TwilioException.KEYPAIR_ERROR);
        }
    }

    @Override
    public void deleteKeyPair(String alias) {
        deleteKey(alias);
    }
}
