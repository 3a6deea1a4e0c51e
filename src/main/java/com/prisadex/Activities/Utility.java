package com.prisadex.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers shared by the screens: a short vibration on taps and hiding the soft keyboard.
 */
public class Utility {

    // Length of the tap feedback vibration in milliseconds.
    private static final long VIBRATION_MS = 50;

    private final Context mContext;

    public Utility(Context context) {
        this.mContext = context;
    }

    /**
     * Vibrates the phone once, briefly. Needs the VIBRATE permission; does nothing on devices
     * without a vibrator.
     */
    public void vibratePhone() {
        // getSystemService can return null, and some devices report no vibrator; both return
        // quietly.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // VibrationEffect exists only from Android 8. Older versions take the length in
        // milliseconds directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_MS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(VIBRATION_MS);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        // When no view has focus, the keyboard is left as it is.
        if (currentFocusedView != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocusedView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
