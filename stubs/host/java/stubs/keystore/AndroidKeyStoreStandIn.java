// Stand-in for the device's Android Keystore ("AndroidKeyStore" JCA provider), which Robolectric
// lacks: only the services the bundled verification SDK asks it for.
package stubs.keystore;

import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A JCA provider named "AndroidKeyStore" offering what
 * com.zendetra.commonandroid.internal.crypto.storage asks of it:
 * <ul>
 *   <li>KeyStore "AndroidKeyStore" (opened with load(null)): containsAlias, getEntry, getKey,
 *       deleteEntry;</li>
 *   <li>KeyPairGenerator "RSA" initialised with an android.security.KeyPairGeneratorSpec;</li>
 *   <li>KeyGenerator "AES" initialised with an android.security.keystore.KeyGenParameterSpec.</li>
 * </ul>
 * As on a device, generating a key stores it under the spec's alias. The entries live in memory
 * for the life of the JVM, shared by every KeyStore instance, like the one device-wide store.
 * The keys are ordinary JDK keys, so the SDK's Cipher calls run on the JDK's own providers.
 */
public final class AndroidKeyStoreStandIn extends Provider {

    public static final String NAME = "AndroidKeyStore";

    /** alias to stored entry (KeyStore.PrivateKeyEntry or KeyStore.SecretKeyEntry). */
    static final Map<String, KeyStore.Entry> ENTRIES = new ConcurrentHashMap<>();
    static final Map<String, Date> CREATED = new ConcurrentHashMap<>();

    /**
     * Only these three services exist; the device provider also generates EC key pairs and HMAC
     * keys, which cannot be found here.
     */
    public AndroidKeyStoreStandIn() {
        super(NAME, "1.0", "Stand-in for the Android Keystore on the host");
        putService(new Service(this, "KeyStore", NAME, StandInKeyStoreSpi.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new StandInKeyStoreSpi();
            }
        });
        putService(new Service(this, "KeyPairGenerator", "RSA", StandInRsaKeyPairGeneratorSpi.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new StandInRsaKeyPairGeneratorSpi();
            }
        });
        putService(new Service(this, "KeyGenerator", "AES", StandInAesKeyGeneratorSpi.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new StandInAesKeyGeneratorSpi();
            }
        });
    }

    /**
     * Registers the provider, last in the list so it never answers plain getInstance("RSA") or
     * getInstance("AES") calls meant for the JDK. A provider of this name loaded by another class
     * loader (an earlier Robolectric sandbox, whose android.* classes differ) is replaced.
     * Safe to call any number of times.
     */
    public static synchronized void install() {
        Provider existing = Security.getProvider(NAME);
        if (existing != null && existing.getClass() == AndroidKeyStoreStandIn.class) {
            return;
        }
        if (existing != null) {
            Security.removeProvider(NAME);
        }
        Security.addProvider(new AndroidKeyStoreStandIn());
    }

    static void store(String alias, KeyStore.Entry entry) {
        ENTRIES.put(alias, entry);
        CREATED.put(alias, new Date());
    }
}
