package com.prisadex.Activities.verification.utils;

import android.app.Activity;

import com.prisadex.Activities.Utility;

/**
 * Used by the verification screens; the work is done by Utility.hideSoftKeyboard.
 */
public class KeyboardHelper {

    /**
     * Hides the soft keyboard from the focused view; does nothing when no view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        Utility.hideSoftKeyboard(activity);
    }
}
