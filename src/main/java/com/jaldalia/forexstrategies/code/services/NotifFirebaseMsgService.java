/*
 * Turns incoming push messages into system notifications. onMessageReceived copies the message's
 * data map into a NotificationItem typed TYPE_CUSTOM, drops it when there is no message text, and
 * passes it to showNotification. showNotification builds the notification on the channel for that
 * type and attaches two broadcast PendingIntents. One goes to NotificationDismissReceiver when the
 * notification is swiped away, and one goes to NotificationCallbackReceiver when it is tapped,
 * carrying the item's fields as extras. A shared atomic counter supplies ids so that custom
 * notifications do not replace one another.
 */
package com.jaldalia.forexstrategies.code.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.NotificationsSubscribeManager;
import com.jaldalia.forexstrategies.code.objects.NotificationItem;
import com.jaldalia.forexstrategies.code.utils.BaseNotificationManager;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class NotifFirebaseMsgService extends FirebaseMessagingService {

    /**
     * Starts at 1000, so generated ids begin at 1001. incrementAndGet is atomic, so messages
     * handled at the same time still get different ids.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1000);

    private void showNotification(NotificationItem item) {

        // type 4 notifications each get their own id, others reuse the type as id
        int id = item.getType() == NotificationsSubscribeManager.TYPE_CUSTOM ? getUniqueNotificationId() : item.getType();

        // The group key and the channel use the same string, so notifications of one type are
        // stacked together.
        String channelId = NotificationsSubscribeManager.getChannelIdByType(item.getType());

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.notify_main)
                .setAutoCancel(true)
                .setGroup(channelId)
                .setChannelId(channelId);

        // Below Android O, only the default light is requested, with no default sound or
        // vibration. From O onward, the channel's settings govern these instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        } else {
            notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        }

        notificationBuilder.setContentTitle(item.getTitle());
        notificationBuilder.setContentText(item.getMessage());

        Intent dismissIntent = new Intent(this, NotificationDismissReceiver.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        dismissIntent.putExtra("type", item.getType());
        // The notification id is also the request code. With FLAG_UPDATE_CURRENT, reusing an id
        // makes the new extras overwrite those of an earlier pending intent that has the same
        // request code.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(getApplicationContext(), id, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setDeleteIntent(deleteIntent);

        Intent callbackIntent = new Intent(this, NotificationCallbackReceiver.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // queueSize is stored as null, and the callback receiver's getInt reads that as 0.
        callbackIntent.putExtra("queueSize", (Serializable) null);
        callbackIntent.putExtra("type", item.getType());
        callbackIntent.putExtra("id", item.getId());
        callbackIntent.putExtra("clickAction", item.getClickAction());
        callbackIntent.putExtra("message", item.getMessage());
        callbackIntent.putExtra("videoId", item.getVideoId());
        callbackIntent.putExtra("timeframes", item.getTimeframes());
        callbackIntent.putExtra("title", item.getTitle());
        callbackIntent.putExtra("pair", item.getPair());
        callbackIntent.putExtra("url", item.getUrl());
        callbackIntent.putExtra("date", item.getDate());

        // Uses the same id and flag as the delete intent. The two intents target different
        // receiver classes, so they stay separate pending intents.
        PendingIntent nOnClickIntent = PendingIntent.getBroadcast(getApplicationContext(), id, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(nOnClickIntent);

        // Posting with an id that is already on screen replaces that notification instead of
        // adding a new one.
        BaseNotificationManager.get().notify(id, notificationBuilder.build());
    }

    /**
     * Static and shared across the process. Each call returns the next value: 1001, then 1002, and
     * so on.
     */
    public static int getUniqueNotificationId() {
        return idCounter.incrementAndGet();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        NotificationItem item;

        Helper.debugPrint("=== [NOTIFICATION RECEIVE] ===");

        // A message with no data map or no sender is logged and dropped before any parsing.
        if (remoteMessage == null || remoteMessage.getData() == null || remoteMessage.getFrom() == null) {

            Helper.debugPrint("=== [NOTIFICATION PARSE ERROR] ===");

            return;
        }

        Map<String, String> bundle = remoteMessage.getData();

        // Each missing key becomes null. The item is always typed TYPE_CUSTOM, whatever the
        // payload contains.
        item = new NotificationItem(
                bundle.containsKey("id") ? bundle.get("id") : null,
                bundle.containsKey("click_action") ? bundle.get("click_action") : null,
                bundle.containsKey("message") ? bundle.get("message") : null,
                bundle.containsKey("video_id") ? bundle.get("video_id") : null,
                bundle.containsKey("timeframes") ? bundle.get("timeframes") : null,
                bundle.containsKey("title") ? bundle.get("title") : null,
                bundle.containsKey("pair") ? bundle.get("pair") : null,
                bundle.containsKey("url") ? bundle.get("url") : null,
                bundle.containsKey("created_at") ? bundle.get("created_at") : null,
                NotificationsSubscribeManager.TYPE_CUSTOM);

        // A message key is required, so a payload with only a title shows nothing.
        if (item.getMessage() == null) {
            Helper.debugPrint("=== [EMPTY NOTIFICATION ERROR] ===");

            return;
        }

        showNotification(item);
    }

    @Override
    public void onNewToken(String token) {
        // The refreshed token is only logged here and is not sent anywhere.
        Helper.debugPrint("=== NOTIFICATION TOKEN: " + token);
    }

}
