/*
 * Uses Robolectric to test the push path. NotifFirebaseMsgService turns a data RemoteMessage into
 * a posted notification. Tapping that notification broadcasts to NotificationCallbackReceiver,
 * which starts a VIEW intent for the message's url, or MainActivity when there is no url. Swiping
 * it broadcasts to NotificationDismissReceiver, which starts nothing. A second test checks that
 * MainActivity, opened from a notification with an openID extra, moves on to StrategyInfoActivity
 * with that id.
 */
package com.jaldalia.forexstrategies.code.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.jaldalia.forexstrategies.AppTest;
import com.jaldalia.forexstrategies.activity.MainActivity;
import com.jaldalia.forexstrategies.activity.StrategyInfoActivity;
import com.jaldalia.forexstrategies.code.utils.BaseNotificationManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so a notification manager left in this static field by an earlier
     * test does not carry over.
     */
    @Before
    public void forgetEarlierTestsNotificationManager() throws Exception {
        setStatic(BaseNotificationManager.class, "notificationManager", null);
    }

    /**
     * Arguments alternate key, value, key, value, so message("title", "A", "message", "B") gives
     * two entries next to "from". An odd count throws on keysAndValues[i + 1].
     */
    private static RemoteMessage message(String... keysAndValues) {
        Bundle data = new Bundle();
        data.putString("from", "/topics/release-strategies-custom-en");
        for (int i = 0; i < keysAndValues.length; i += 2) data.putString(keysAndValues[i], keysAndValues[i + 1]);
        return new RemoteMessage(data);
    }

    /** Taps the notification: its content intent is delivered to the receiver it names, which the manifest declares. */
    private Intent tap(Notification notification) {
        Intent broadcast = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationCallbackReceiver.class.getName(), broadcast.getComponent().getClassName());
        // Calling onReceive directly would not prove the receiver is declared, so this asserts
        // that exactly one declared receiver matches the broadcast.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(broadcast, 0).size());
        new NotificationCallbackReceiver().onReceive(app, broadcast);
        // getNextStartedActivity removes the activity it returns from the queue, so each tap only
        // sees its own start, or null.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void dataMessagePostsNotificationThatOpensItsUrlOrTheMainScreen() throws Exception {
        NotifFirebaseMsgService service = Robolectric.setupService(NotifFirebaseMsgService.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // A message with a title but no "message" text must post no notification.
        service.onMessageReceived(message("title", "No text"));
        assertEquals(0, shadowOf(manager).size());

        // Two notifications are posted here, and the test does not depend on the order in which
        // the shadow lists them; each one is picked out by its title.
        service.onMessageReceived(message("title", "New strategy", "message", "Try it", "url", "https://example.com/new"));
        service.onMessageReceived(message("title", "Weekly", "message", "Read the news"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        Notification withUrl = "New strategy".equals(posted.get(0).extras.getString(Notification.EXTRA_TITLE)) ? posted.get(0) : posted.get(1);
        Notification withoutUrl = withUrl == posted.get(0) ? posted.get(1) : posted.get(0);
        assertEquals("New strategy", withUrl.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try it", withUrl.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Weekly", withoutUrl.extras.getString(Notification.EXTRA_TITLE));

        Intent opened = tap(withUrl);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/new", opened.getDataString());
        assertEquals(MainActivity.class.getName(), tap(withoutUrl).getComponent().getClassName());

        Intent swiped = shadowOf(withUrl.deleteIntent).getSavedIntent();
        assertEquals(NotificationDismissReceiver.class.getName(), swiped.getComponent().getClassName());
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(swiped, 0).size());
        new NotificationDismissReceiver().onReceive(app, swiped);
        // Both tap activities were already taken from the queue, so null here shows that
        // dismissing started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void mainScreenFromNotificationOpensTheStrategy() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("from", "notif").putExtra("openID", "42");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        // setup() has run create, start and resume, so MainActivity has already acted on the
        // notification extras before this check.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StrategyInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("itemId"));
    }
}
