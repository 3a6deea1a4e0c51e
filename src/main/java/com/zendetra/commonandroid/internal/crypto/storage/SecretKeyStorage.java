/*
 * Contract for symmetric key stores addressed by alias: fetch, create and delete, with failures
 * reported as TwilioException.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import com.zendetra.commonandroid.external.TwilioException;

import java.security.Key;

public interface SecretKeyStorage {
    Key getSecretKey(String alias) throws TwilioException;

    Key createSecretKey(String alias) throws TwilioException;

    void deleteSecretKey(String alias);
}
