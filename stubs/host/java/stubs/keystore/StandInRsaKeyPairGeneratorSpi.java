// Stand-in for the device's Android Keystore: KeyPairGenerator "RSA" of the "AndroidKeyStore" provider.
package stubs.keystore;

import android.security.KeyPairGeneratorSpec;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Generates a JDK RSA key pair of the spec's size (2048 if unset) and stores it under the spec's
 * alias, with a certificate carrying the public key, as a KeyStore.PrivateKeyEntry.
 */
public final class StandInRsaKeyPairGeneratorSpi extends KeyPairGeneratorSpi {

    private static final int DEFAULT_KEY_SIZE = 2048;

    private String alias;
    private int keySize;
    private SecureRandom random;

    @Override
    public void initialize(int keysize, SecureRandom random) {
        // Like the device keystore: without a spec there is no alias to store the pair under.
        throw new InvalidParameterException("AndroidKeyStore needs a KeyPairGeneratorSpec");
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyPairGeneratorSpec)) {
            throw new InvalidAlgorithmParameterException("AndroidKeyStore stand-in needs a KeyPairGeneratorSpec, got " + params);
        }
        KeyPairGeneratorSpec spec = (KeyPairGeneratorSpec) params;
        this.alias = spec.getKeystoreAlias();
        this.keySize = spec.getKeySize() > 0 ? spec.getKeySize() : DEFAULT_KEY_SIZE;
        this.random = random != null ? random : new SecureRandom();
    }

    @Override
    public KeyPair generateKeyPair() {
        if (alias == null) {
            throw new IllegalStateException("not initialized with a KeyPairGeneratorSpec");
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
            generator.initialize(keySize, random);
            KeyPair keyPair = generator.generateKeyPair();
            // The spec's subject, serial number and validity dates are ignored, and the private
            // key's bytes can be exported, unlike on a device.
            AndroidKeyStoreStandIn.store(alias, new KeyStore.PrivateKeyEntry(keyPair.getPrivate(),
                    new Certificate[]{new PublicKeyCertificate(keyPair.getPublic())}));
            return keyPair;
        } catch (GeneralSecurityException e) {
            throw new ProviderException(e);
        }
    }
}
