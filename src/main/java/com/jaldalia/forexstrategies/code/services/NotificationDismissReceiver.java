/*
 * Receives the delete broadcast when a notification is swiped away. It only logs the event and
 * ignores the type extra it carries.
 */
package com.jaldalia.forexstrategies.code.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaldalia.forexstrategies.code.Helper;

public class NotificationDismissReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) return;

        Helper.debugPrint("=== [NOTIFICATIONS DISMISS] ===");
    }

}
