/*
 * Fetches the system NotificationManager once and caches it in a static field. On Android 8.0 and
 * later, that first fetch also creates the app's notification channels, so get() must have run
 * before anything is posted to them. getChannel calls get() itself when nothing is cached yet.
 */
package com.jaldalia.forexstrategies.code.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.jaldalia.forexstrategies.MainApp;
import com.jaldalia.forexstrategies.code.NotificationsSubscribeManager;

public class BaseNotificationManager {
    private static NotificationManager notificationManager;

    public static NotificationManager get() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) MainApp.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Only the TYPE_CUSTOM channel is registered. Any other type passed to getChannel
                // has no channel created by this code.
                int[] types = new int[] {NotificationsSubscribeManager.TYPE_CUSTOM};
                for (int type : types) {
                    // Low importance means no sound. Vibration is off, lights are on, and full
                    // content is shown on the lock screen.
                    NotificationChannel notificationChannel = new NotificationChannel(NotificationsSubscribeManager.getChannelIdByType(type), NotificationsSubscribeManager.getLabel(), NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.enableVibration(false);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
        }
        return notificationManager;
    }
    
    public static NotificationChannel getChannel(int type) {
        if (notificationManager == null) get();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return notificationManager.getNotificationChannel(NotificationsSubscribeManager.getChannelIdByType(type));
        }
        // Returns null below API 26, where channels do not exist. On newer versions the system
        // also returns null when no channel has that id.
        return null;
    }
}
