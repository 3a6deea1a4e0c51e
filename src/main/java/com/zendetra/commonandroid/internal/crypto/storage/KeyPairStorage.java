/*
 * Contract shared by the KeyStore and preference key-pair stores: look up, create and delete a
 * pair by alias.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import com.zendetra.commonandroid.external.TwilioException;

import java.security.KeyPair;

public interface KeyPairStorage {
    KeyPair getKeyPair(String alias) throws TwilioException;
    KeyPair createKeyPair(String alias) throws TwilioException;
    void deleteKeyPair(String alias);
}
