/*
 * Provides RSA with PKCS#1 v1.5 padding plus Base64 text encoding. encrypt turns a string into
 * UTF-8 bytes, encrypts them with a public key and returns single-line Base64. decrypt reverses
 * this with the matching private key. The helpers convert between strings, UTF-8 bytes and Base64,
 * and turn the checked UnsupportedEncodingException into a RuntimeException.
 */
package com.zendetra.commonandroid.internal.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class CryptoUtils {

    /**
     * Each message is encrypted as a single RSA block, so with PKCS#1 padding the input can be at
     * most the key size minus 11 bytes. For example, a 2048-bit key allows 256 - 11 = 245 bytes.
     */
    public static final String ASYMMETRIC_CIPHER_ALG = "RSA/ECB/PKCS1Padding";
    public static final String DEFAULT_ENCODING = "UTF-8";

    public static String toBase64(byte[] bytes) {
        // NO_WRAP keeps the output on one line, and fromBase64 decodes with the same flag so the
        // two round-trip.
        final byte[] data = Base64.encode(bytes, Base64.NO_WRAP);
        try {
            return new String(data, DEFAULT_ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 not supported");
        }
    }

    public static byte[] fromBase64(String data) {
        try {
            return Base64.decode(data.getBytes(DEFAULT_ENCODING), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 not supported");
        }
    }

    public static byte[] toUtf8Bytes(String message) {
        try {
            return message.getBytes(DEFAULT_ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 not supported");
        }
    }

    public static String encrypt(PublicKey publicKey, final String message) {
        final byte[] bytes = toUtf8Bytes(message);
        return encrypt(publicKey, bytes);
    }

    public static String encrypt(PublicKey publicKey, final byte[] bytes) {
        try {
            Cipher cipher = Cipher.getInstance(ASYMMETRIC_CIPHER_ALG);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Any GeneralSecurityException becomes an unchecked RuntimeException, for example when
            // the input is too long for the key.
            return toBase64(cipher.doFinal(bytes));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike encrypt, this lets wrong-key and bad-padding failures propagate as a checked
     * GeneralSecurityException. Malformed Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static String decrypt(PrivateKey privateKey, final String message) throws GeneralSecurityException {
        try {
            byte[] bytes = fromBase64(message);
            Cipher cipher = Cipher.getInstance(ASYMMETRIC_CIPHER_ALG);

            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(bytes), DEFAULT_ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 not supported", e);
        }
    }
}
