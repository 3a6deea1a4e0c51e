package com.twilio.verification.internal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the verification pin in a received SMS.
 */
class SMSMessageMatcher {

    /**
     * The pin is the first group of exactly 4 digits standing as a word of its own.
     */
    private static final Pattern PIN_PATTERN = Pattern.compile("\\b(\\d{4})\\b");

    /**
     * @param sms the text of the SMS, may be null
     * @return the 4-digit pin, or an empty string when the text has none
     */
    static String getVerificationPin(String sms) {
        if (sms == null) {
            return "";
        }
        Matcher matcher = PIN_PATTERN.matcher(sms);
        // Digits inside a longer number, like 123456, never match; the first standalone run wins.
        return matcher.find() ? matcher.group(1) : "";
    }
}
