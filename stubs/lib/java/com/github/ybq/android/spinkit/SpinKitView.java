// Stand-in for the unserved com.github.ybq:Android-SpinKit library: only the members this app calls.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A loading indicator; the app only inflates it from layouts and toggles its visibility, so the
 * platform's indeterminate spinner does the drawing.
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        super(context);
    }

    /**
     * SpinKit_Style and SpinKit_Color are ignored here; the library draws that style.
     */
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
