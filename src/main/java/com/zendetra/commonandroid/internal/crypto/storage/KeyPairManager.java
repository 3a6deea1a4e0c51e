/*
 * Chooses and remembers where the app's single RSA key pair lives. The manager's own settings sit
 * in encrypted preferences whose keys are derived from the package name and the device's
 * ANDROID_ID. The stored current_storage value selects either the Android KeyStore storage or the
 * preference-based storage; when no value is stored, KeyStore storage is used. Each successful
 * fetch creates the pair if it is missing and rewrites that value. A failure switches to the
 * preference storage, and later instances then start there.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.securepreferences.SecurePreferences;
import com.tozny.crypto.android.AesCbcWithIntegrity;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyPair;

/**
 * A manager abstraction for KeyPairStorage implementations.
 * It uses the Android KeyStore implementation and falls back to the shared preferences
 * implementation if the KeyStore can't be used.
 * It also provides some methods for getting and storing a type of storage.
 */
public class KeyPairManager {

    /**
     * Values stored under current_storage; getStorageType returns -1 when none has been saved yet.
     */
    public static final int STORAGE_TYPE_SECURE_PREFERENCES = 0;
    public static final int STORAGE_TYPE_KEYSTORE = 1;

    private static final String AUTHY_KEYPAIR_ALIAS = "AUTHY_keypair";
    private static final String AUTHY_PREFS = "authy_sdk";
    private static final String CURRENT_STORAGE = "current_storage";
    private static final int KEY_ITERATION_COUNT = 1000;

    protected KeyPairStorage keyPairStorage;
    protected SharedPreferences sharedPreferences;
    /**
     * Set by every successful fetch and cleared by clearKeyPair; it is not read back from storage.
     */
    private boolean isKeyPairStored;

    public KeyPairManager(Context context) throws GeneralSecurityException {
        sharedPreferences = getSharedPreferences(context);
        keyPairStorage = getPreferredStorage(context, sharedPreferences);
        // Fetches or creates the pair during construction, so the storage choice is exercised and
        // recorded before first use.
        getKeyPair();
    }

    public KeyPair getKeyPair() {
        try {
            return getKeyPairFromStorage();
        } catch (Exception e) {
            Log.e("KeyPairManager",
                    "Unable to use storage method " + keyPairStorage.getClass().getSimpleName());
            // The retry uses the same encrypted preferences; if it also fails, its exception
            // reaches the caller.
            keyPairStorage = createBasicKeyPairStorage(sharedPreferences);
            return getKeyPairFromStorage();
        }
    }

    public boolean isKeyPairStored() {
        return isKeyPairStored;
    }

    public void clearKeyPair() {
        keyPairStorage.deleteKeyPair(AUTHY_KEYPAIR_ALIAS);
        isKeyPairStored = false;
    }

    public static int getStorageType(Context context) throws GeneralSecurityException {
        return getSharedPreferences(context).getInt(CURRENT_STORAGE, -1);
    }

    private void saveStorageType(SharedPreferences sharedPreferences) {
        // Records which storage is now in use. For example, after a fallback from KeyStore storage
        // this writes 0, so the next KeyPairManager builds BasicKeyPairStorage.
        sharedPreferences.edit().putInt(CURRENT_STORAGE,
                (keyPairStorage instanceof KeyPairStorageJB) ?
                        KeyPairManager.STORAGE_TYPE_KEYSTORE :
                        KeyPairManager.STORAGE_TYPE_SECURE_PREFERENCES)
                .apply();
    }

    private BasicKeyPairStorage createBasicKeyPairStorage(SharedPreferences sharedPref) {
        return new BasicKeyPairStorage(sharedPref);
    }

    private static SharedPreferences getSharedPreferences(Context context)
            throws GeneralSecurityException {
        ContentResolver contentResolver = context.getContentResolver();
        String deviceId = Settings.Secure.getString(contentResolver,
                Settings.Secure.ANDROID_ID);
        // The ANDROID_ID as UTF-8 bytes in unwrapped Base64 serves as the salt, and the package
        // name as the password, with 1000 iterations, so the same app on the same device reopens
        // the same preferences.
        String encoded = Base64.encodeToString(deviceId.getBytes(Charset.forName("UTF-8")),
                Base64.NO_WRAP);
        AesCbcWithIntegrity.SecretKeys keys =
                AesCbcWithIntegrity.generateKeyFromPassword(context.getPackageName(),
                        encoded, KEY_ITERATION_COUNT);
        return new SecurePreferences(context, keys, AUTHY_PREFS);
    }

    private KeyPairStorage getPreferredStorage(Context context,
                                               SharedPreferences sharedPreferences)
            throws GeneralSecurityException {

        KeyPairStorage keyPairStorage;

        if (sharedPreferences.contains(CURRENT_STORAGE)) {
            try {
                int type = sharedPreferences.getInt(CURRENT_STORAGE, -1);
                if (type == KeyPairManager.STORAGE_TYPE_KEYSTORE) {
                    keyPairStorage = new KeyPairStorageJB(context);
                } else {
                    keyPairStorage = createBasicKeyPairStorage(sharedPreferences);
                }
            } catch (ClassCastException e) {
                keyPairStorage = getStorageFromAndroidVersion(context, sharedPreferences);
            }
        } else {
            keyPairStorage = getStorageFromAndroidVersion(context, sharedPreferences);
        }

        return keyPairStorage;
    }

    /**
     * Returns KeyStore-backed storage whatever its arguments are.
     */
    private KeyPairStorage getStorageFromAndroidVersion(Context context,
                                                        SharedPreferences sharedPreferences) {
        return new KeyPairStorageJB(context);
    }

    private KeyPair getKeyPairFromStorage() {
        KeyPair keyPair = keyPairStorage.getKeyPair(AUTHY_KEYPAIR_ALIAS);
        if (keyPair == null) {
            keyPair = keyPairStorage.createKeyPair(AUTHY_KEYPAIR_ALIAS);
        }

        saveStorageType(sharedPreferences);
        isKeyPairStored = true;

        return keyPair;
    }
}
