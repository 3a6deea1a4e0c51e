/*
 * Keeps a running badge count in the default shared preferences under "badgeCount".
 * updateBadgeCount adds an increment to the stored total and hands the new total to
 * NotificationUtils. resetBadgeCount stores zero and clears the launcher badge through
 * ShortcutBadger.
 */
package com.prisadex.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeUtils {

    /**
     * No lower bound is applied, so a negative increment can push the count below zero. For
     * example, a stored 3 with an increment of 2 saves and shows 5.
     */
    public static void updateBadgeCount(Context context, int countIncrement) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int currentCount = prefs.getInt("badgeCount", 0);
        int newCount = currentCount + countIncrement;

        // Save the new count
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("badgeCount", newCount);
        // apply writes asynchronously, so the notification below uses newCount rather than
        // re-reading preferences.
        editor.apply();

        // Show notification
        NotificationUtils.showNotification(context, "New Notification", "You have new messages", newCount);
    }
    public static void resetBadgeCount(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Reset the count
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("badgeCount", 0);
        editor.apply();

        // Reset the badge
        ShortcutBadger.applyCount(context, 0);
    }
}
