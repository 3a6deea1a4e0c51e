// Stand-in for the unserved com.github.smarteist:autoimageslider library: only the members this app calls.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/**
 * How the page indicator moves between dots.
 */
public enum IndicatorAnimationType {
    /**
     * The library's enum has more types than WORM.
     */
    WORM
}
