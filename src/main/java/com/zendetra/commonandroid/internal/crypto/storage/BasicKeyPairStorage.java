/*
 * Generates 2048-bit RSA key pairs and keeps each one in the given SharedPreferences as two Base64
 * strings, under alias+"_pub" and alias+"_priv" (alias "k" uses "k_pub" and "k_priv").
 * createKeyPair generates and saves a pair, getKeyPair rebuilds the keys from those strings
 * through a KeyFactory, and deleteKeyPair removes both entries. A pair counts as stored only when
 * both entries exist, so a half-written or half-deleted pair reads as absent.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import com.zendetra.commonandroid.external.TwilioException;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class BasicKeyPairStorage implements KeyPairStorage {
    private static final String PUBLIC_KEY_SUFFIX = "_pub";
    private static final String PRIVATE_KEY_SUFFIX = "_priv";
    private static final int KEY_SIZE = 2048;
    private static final String ALGO = "RSA";

    private final SharedPreferences sharedPreferences;
    /**
     * One SecureRandom per instance supplies the randomness for every key generation.
     */
    private SecureRandom secureRandom;

    public BasicKeyPairStorage(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        this.secureRandom = new SecureRandom();
    }

    @Override
    public KeyPair getKeyPair(String alias) throws TwilioException {
        // Stays null when the alias has no complete pair, which tells callers to create one.
        KeyPair keyPair = null;

        if (isKeyPairStored(alias)) {
            try {
                keyPair = getKeyPairFromSharedPrefs(alias);
            } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
                throw new TwilioException(e, TwilioException.KEYPAIR_ERROR);
            }
        }

        return keyPair;
    }

    @Override
    public KeyPair createKeyPair(String alias) throws TwilioException {
        // TextUtils.isEmpty also rejects null, so a null alias fails here before any key is
        // generated.
        if (TextUtils.isEmpty(alias)) {
            throw new IllegalArgumentException("alias must be a non-empty string");
        }

        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGO);
            keyPairGenerator.initialize(KEY_SIZE, secureRandom);
            KeyPair keyPair = keyPairGenerator.genKeyPair();
            // Saving overwrites any pair already stored under this alias.
            save(alias, keyPair);
            return keyPair;
        } catch (NoSuchAlgorithmException e) {
            throw new TwilioException(e, TwilioException.KEYPAIR_ERROR);
        }
    }

    @Override
    public void deleteKeyPair(String alias) {
        Editor editor = sharedPreferences.edit();
        editor.remove(alias + PUBLIC_KEY_SUFFIX);
        editor.remove(alias + PRIVATE_KEY_SUFFIX);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later read in the same process already sees the removal.
        editor.apply();
    }

    private boolean isKeyPairStored(String alias) {
        return sharedPreferences.contains(alias + PUBLIC_KEY_SUFFIX)
                && sharedPreferences.contains(alias + PRIVATE_KEY_SUFFIX);

    }

    private void save(String alias, KeyPair keyPair) {
        byte[] privateKeyBytes = keyPair.getPrivate().getEncoded();
        // getEncoded gives PKCS#8 bytes for the private key and X.509 bytes for the public key,
        // matching the specs used when reading back; DEFAULT may insert line breaks, which DEFAULT
        // decoding accepts.
        String privateKeyB64 = new String(Base64.encode(privateKeyBytes, Base64.DEFAULT));
        byte[] publicKeyBytes = keyPair.getPublic().getEncoded();
        String publicKeyB64 = new String(Base64.encode(publicKeyBytes, Base64.DEFAULT));

        Editor editor = sharedPreferences.edit();
        editor.putString(alias + PUBLIC_KEY_SUFFIX, publicKeyB64);
        editor.putString(alias + PRIVATE_KEY_SUFFIX, privateKeyB64);
        editor.apply();
    }

    private KeyPair getKeyPairFromSharedPrefs(String alias) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance(ALGO);
        // The empty default is not reached through getKeyPair, which calls this only after
        // isKeyPairStored has found both entries.
        String publicKeyString = sharedPreferences.getString(alias + PUBLIC_KEY_SUFFIX, "");
        String privateKeyString = sharedPreferences.getString(alias + PRIVATE_KEY_SUFFIX, "");

        byte[] publicKeyBytesfromSP = Base64.decode(publicKeyString, Base64.DEFAULT);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyBytesfromSP);
        PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

        byte[] privateKeyBytesfromSP = Base64.decode(privateKeyString, Base64.DEFAULT);
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(privateKeyBytesfromSP);
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);

        return new KeyPair(publicKey, privateKey);
    }
}
