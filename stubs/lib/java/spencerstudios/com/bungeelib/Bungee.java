// Stand-in for the unserved Bungee library (spencerstudios.com.bungeelib): only the members this app calls.
package spencerstudios.com.bungeelib;

import android.app.Activity;
import android.content.Context;

import com.prisadex.R;

/**
 * Activity transitions, called right after startActivity() or finish(). A Context that is not an
 * Activity has no transition to set, so nothing happens.
 */
public class Bungee {

    /** The incoming screen slides in from the right and the current one leaves to the left. */
    public static void slideLeft(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /** The incoming screen slides in from the left and the current one leaves to the right. */
    public static void slideRight(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
