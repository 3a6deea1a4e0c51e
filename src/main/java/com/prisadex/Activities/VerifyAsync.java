/*
 * Declares an empty class with no fields or methods.
 */
package com.prisadex.Activities;

public class VerifyAsync {
}
