// Stand-in for the device's Android Keystore: the KeyStore side of the "AndroidKeyStore" provider.
package stubs.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;

/**
 * Reads and deletes the entries the stand-in generators stored. Like the device keystore, entries
 * need no password and it is opened with load(null); entries are only created by generating keys.
 */
public final class StandInKeyStoreSpi extends KeyStoreSpi {

    @Override
    public void engineLoad(InputStream stream, char[] password) {
        // Nothing to read: the entries are held by AndroidKeyStoreStandIn.
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("AndroidKeyStore cannot be stored to a stream");
    }

    @Override
    public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
        return AndroidKeyStoreStandIn.ENTRIES.get(alias);
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        KeyStore.Entry entry = AndroidKeyStoreStandIn.ENTRIES.get(alias);
        if (entry instanceof KeyStore.PrivateKeyEntry) {
            return ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
        }
        if (entry instanceof KeyStore.SecretKeyEntry) {
            return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
        }
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        KeyStore.Entry entry = AndroidKeyStoreStandIn.ENTRIES.get(alias);
        return entry instanceof KeyStore.PrivateKeyEntry
                ? ((KeyStore.PrivateKeyEntry) entry).getCertificateChain() : null;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        KeyStore.Entry entry = AndroidKeyStoreStandIn.ENTRIES.get(alias);
        return entry instanceof KeyStore.PrivateKeyEntry
                ? ((KeyStore.PrivateKeyEntry) entry).getCertificate() : null;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        return AndroidKeyStoreStandIn.CREATED.get(alias);
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
            throws KeyStoreException {
        throw new KeyStoreException("not supported by the AndroidKeyStore stand-in: generate the key instead");
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("not supported by the AndroidKeyStore stand-in: generate the key instead");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        throw new KeyStoreException("not supported by the AndroidKeyStore stand-in");
    }

    @Override
    public void engineDeleteEntry(String alias) {
        // Deleting a missing alias is not an error, as on a device.
        AndroidKeyStoreStandIn.ENTRIES.remove(alias);
        AndroidKeyStoreStandIn.CREATED.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(new ArrayList<>(AndroidKeyStoreStandIn.ENTRIES.keySet()));
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return AndroidKeyStoreStandIn.ENTRIES.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return AndroidKeyStoreStandIn.ENTRIES.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        // This answers true for any stored alias, including secret-key entries, which matches a
        // device, where every generated entry is a key entry.
        return AndroidKeyStoreStandIn.ENTRIES.containsKey(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return false;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        for (Map.Entry<String, KeyStore.Entry> e : AndroidKeyStoreStandIn.ENTRIES.entrySet()) {
            if (e.getValue() instanceof KeyStore.PrivateKeyEntry
                    && ((KeyStore.PrivateKeyEntry) e.getValue()).getCertificate().equals(cert)) {
                return e.getKey();
            }
        }
        return null;
    }
}
