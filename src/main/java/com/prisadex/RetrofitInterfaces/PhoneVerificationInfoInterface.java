package com.prisadex.RetrofitInterfaces;

/**
 * Declared as a field type only; no call is made through it.
 */
public interface PhoneVerificationInfoInterface {
}
