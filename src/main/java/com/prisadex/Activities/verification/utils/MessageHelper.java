package com.prisadex.Activities.verification.utils;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

/**
 * Holds at most one snackbar, so repeated messages replace its text instead of stacking new bars.
 */
public class MessageHelper {
    private @Nullable Snackbar snackbar;

    /**
     * Shows the given string resource in a snackbar, reusing the current one if present.
     */
    public Snackbar show(View view, @StringRes int stringId) {
        return show(view, view.getContext().getString(stringId));
    }

    /**
     * Shows the given message in a snackbar, reusing the current one if present.
     */
    public Snackbar show(View view, String message) {
        // The view is used only when a new snackbar is made; a reused one stays attached to the
        // view it was first made with.
        if (getSnackbar() == null) {
            snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        } else {
            getSnackbar().setText(message);
        }

        // A bar that is already visible just takes the new text.
        if (!getSnackbar().isShown()) {
            getSnackbar().show();
        }
        return getSnackbar();
    }

    public @Nullable Snackbar getSnackbar() {
        return snackbar;
    }

    public void dismiss() {
        if (snackbar != null) {
            snackbar.dismiss();
            // Cleared so the next show builds a fresh snackbar for whatever view it is given.
            this.snackbar = null;
        }
    }
}
