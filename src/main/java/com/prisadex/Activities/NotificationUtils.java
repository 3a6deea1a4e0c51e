package com.prisadex.Activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.prisadex.R;

/**
 * Posts the app's count notification. The count is set as the notification number, which
 * launchers show as the app icon badge.
 */
public class NotificationUtils {

    /**
     * Keep this id fixed: a new id makes a new channel, and the user's settings for the old one
     * are not carried over.
     */
    private static final String CHANNEL_ID = "badge_channel";
    private static final String CHANNEL_NAME = "Notifications";
    // One id, so each new count replaces the previous notification.
    private static final int NOTIFICATION_ID = 1;

    public static void showNotification(Context context, String title, String msg, int count) {
        // Channels exist only from Android 8. Creating an existing channel again leaves its
        // importance as the user set it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Lets launchers show a badge for notifications on this channel.
            channel.setShowBadge(true);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }

        // Before Android 8 the channel id is ignored, and the priority set below plays its role.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notif_ico)
                .setContentTitle(title)
                .setContentText(msg)
                .setNumber(count)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);

        // From Android 13 this is shown only once the user has granted POST_NOTIFICATIONS.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
