// Stand-in for the unserved com.github.smarteist:autoimageslider library: only the members this app calls.
package com.smarteist.autoimageslider;

/**
 * How one page replaces the next when the slider moves.
 */
public enum SliderAnimations {
    /** The new page slides in from the right while the old one slides out to the left. */
    SIMPLETRANSFORMATION
}
