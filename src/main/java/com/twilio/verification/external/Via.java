package com.twilio.verification.external;

/**
 * Via determines how to send the verification to the final user {@link #SMS} or {@link #CALL}
 */
public enum Via {
    /**
     * SMS verification
     */
    SMS("sms"),
    /**
     * Call verification
     */
    CALL("call");

    /**
     * The lowercase value sent to the API as the channel, which is not the same as the enum
     * constant name.
     */
    private String name;

    Via(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
