// Stand-in for the device's Android Keystore: KeyGenerator "AES" of the "AndroidKeyStore" provider.
package stubs.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Generates a JDK AES key of the spec's size (128 if unset, the device default) and stores it
 * under the spec's alias as a KeyStore.SecretKeyEntry.
 */
public final class StandInAesKeyGeneratorSpi extends KeyGeneratorSpi {

    private static final int DEFAULT_KEY_SIZE = 128;

    private String alias;
    private int keySize;
    private SecureRandom random;

    @Override
    protected void engineInit(SecureRandom random) {
        throw new UnsupportedOperationException("AndroidKeyStore needs a KeyGenParameterSpec");
    }

    @Override
    protected void engineInit(int keysize, SecureRandom random) {
        throw new UnsupportedOperationException("AndroidKeyStore needs a KeyGenParameterSpec");
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("AndroidKeyStore stand-in needs a KeyGenParameterSpec, got " + params);
        }
        KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
        this.alias = spec.getKeystoreAlias();
        this.keySize = spec.getKeySize() > 0 ? spec.getKeySize() : DEFAULT_KEY_SIZE;
        this.random = random != null ? random : new SecureRandom();
    }

    @Override
    protected SecretKey engineGenerateKey() {
        if (alias == null) {
            throw new IllegalStateException("not initialized with a KeyGenParameterSpec");
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
            generator.init(keySize, random);
            // The key is a plain SunJCE key whose getEncoded returns its raw bytes. On a device,
            // an Android Keystore key keeps its material inside the keystore.
            SecretKey key = generator.generateKey();
            AndroidKeyStoreStandIn.store(alias, new KeyStore.SecretKeyEntry(key));
            return key;
        } catch (GeneralSecurityException e) {
            throw new ProviderException(e);
        }
    }
}
