/*
 * Null checks that throw TwilioException, either built as INVALID_ARGUMENT_ERROR from a message or
 * supplied by the caller.
 */
package com.zendetra.commonandroid.internal.util;

import com.zendetra.commonandroid.external.TwilioException;

public class ValidationUtils {

    public static void throwIfNull(Object value, String message) {
        if (value == null) {
            throw TwilioException.error(message, TwilioException.INVALID_ARGUMENT_ERROR);
        }
    }

    /**
     * The caller builds the exception before the check, even when the value turns out non-null.
     */
    public static void throwIfNull(Object value, TwilioException e) {
        if (value == null) {
            throw e;
        }
    }

}
