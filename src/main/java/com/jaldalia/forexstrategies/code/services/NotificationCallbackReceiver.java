/*
 * Handles a tap on a notification posted by NotifFirebaseMsgService. It rebuilds a
 * NotificationItem from the broadcast's extras and then chooses a target by type. For TYPE_CUSTOM
 * it opens the item's URL with a view intent, or restarts MainActivity when the URL is blank. For
 * other types it restarts MainActivity and passes the item id as externalId, unless queueSize is
 * greater than 1.
 */
package com.jaldalia.forexstrategies.code.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jaldalia.forexstrategies.activity.MainActivity;
import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.NotificationsSubscribeManager;
import com.jaldalia.forexstrategies.code.objects.NotificationItem;

public class NotificationCallbackReceiver extends BroadcastReceiver {

    /**
     * Returns null when the intent has no extras or when building the item throws. Missing string
     * keys become null, and a missing type becomes 0.
     */
    private NotificationItem parseNotificationItem(Intent intent) {

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            try {
                return new NotificationItem(
                        bundle.containsKey("id") ? bundle.getString("id") : null,
                        bundle.containsKey("clickAction") ? bundle.getString("clickAction") : null,
                        bundle.containsKey("message") ? bundle.getString("message") : null,
                        bundle.containsKey("videoId") ? bundle.getString("videoId") : null,
                        bundle.containsKey("timeframes") ? bundle.getString("timeframes") : null,
                        bundle.containsKey("title") ? bundle.getString("title") : null,
                        bundle.containsKey("pair") ? bundle.getString("pair") : null,
                        bundle.containsKey("url") ? bundle.getString("url") : null,
                        bundle.containsKey("date") ? bundle.getString("date") : null,
                        bundle.containsKey("type") ? bundle.getInt("type") : 0);
            } catch (Exception ignored) {
            }
        }

        // Reached when there are no extras or an exception was swallowed. onReceive treats null as
        // a malformed notification and stops.
        return null;
    }

    private int readQueueSize(Intent intent) {

        Bundle bundle = intent.getExtras();

        // Returns 0 when there are no extras or no key. A key that is present with a null value,
        // as the posting service stores it, also reads as 0.
        return bundle != null ? bundle.containsKey("queueSize") ? bundle.getInt("queueSize") : 0 : 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationItem nItem;

        if (intent == null) return;

        Helper.debugPrint("=== [NOTIFICATIONS CLICK] ===");

        int count = readQueueSize(intent);

        nItem = parseNotificationItem(intent);

        if (nItem == null) {
            Helper.debugPrint("=== [WRONG NOTIFICATIONS FORMAT] ===");

            return;
        }

        // Only custom notifications look at the URL. Every other type ignores it.
        if (nItem.getType() == NotificationsSubscribeManager.TYPE_CUSTOM) {

            // A URL of only whitespace counts as missing, so "  " opens the app instead of a view
            // intent.
            if (nItem.getUrl() == null || nItem.getUrl().trim().equals("")) {
                Intent mainIntent = new Intent(context, MainActivity.class);
                // NEW_TASK is required to start an activity from a receiver context. CLEAR_TASK
                // clears the existing task, so MainActivity starts fresh.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(mainIntent);
            } else {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The URI's scheme decides which app receives the view intent; an https link
                // normally opens a browser.
                webIntent.setData(Uri.parse(nItem.getUrl()));
                context.startActivity(webIntent);
            }
        } else {

            // With more than one queued notification, no single item is targeted, so the app opens
            // without an externalId.
            if (count > 1) {
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(mainIntent);
            } else {
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // externalId carries the item id, which is null when the payload had none.
                mainIntent.putExtra("externalId", nItem.getId());
                context.startActivity(mainIntent);
            }
        }
    }
}
