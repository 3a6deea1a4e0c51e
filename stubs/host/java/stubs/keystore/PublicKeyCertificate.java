// Stand-in for the device's Android Keystore: the self-signed certificate it keeps with a generated key pair.
package stubs.keystore;

import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;

/**
 * The JDK has no public certificate builder, so this carries only what the SDK reads from the
 * certificate of a KeyStore.PrivateKeyEntry: its public key.
 */
public final class PublicKeyCertificate extends Certificate {

    private final PublicKey publicKey;

    public PublicKeyCertificate(PublicKey publicKey) {
        super("StandIn");
        this.publicKey = publicKey;
    }

    @Override
    public PublicKey getPublicKey() {
        return publicKey;
    }

    /** The public key's X.509 encoding; there is no certificate encoding. */
    @Override
    public byte[] getEncoded() {
        // The Android Keystore returns a DER X.509 certificate here; this gives only the key.
        return publicKey.getEncoded();
    }

    /** Self-signed: only its own public key verifies it. */
    @Override
    public void verify(PublicKey key) throws SignatureException {
        if (!publicKey.equals(key)) {
            throw new SignatureException("not signed by this key");
        }
    }

    @Override
    public void verify(PublicKey key, String sigProvider) throws SignatureException {
        verify(key);
    }

    @Override
    public String toString() {
        return "Stand-in AndroidKeyStore certificate for " + publicKey.getAlgorithm() + " public key";
    }
}
