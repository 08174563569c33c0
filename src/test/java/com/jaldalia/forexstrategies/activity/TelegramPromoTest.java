/*
 * Checks the Telegram channel dialog that MainActivity shows on launch when a package named
 * org.telegram.messenger is installed. The dialog's button starts an ACTION_VIEW intent with a tg:
 * link and stores telegram_promo = 1. A later launch then shows no new dialog, and without the
 * package no dialog appears at all.
 */
package com.jaldalia.forexstrategies.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.jaldalia.forexstrategies.AppTest;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.code.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TelegramPromoTest extends AppTest {

    @Test
    public void firstLaunchWithTelegramOffersChannelOnce() {
        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        // Registers the package with Robolectric's package manager before the activity is built,
        // so the launch-time check finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(telegram);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertEquals(activity.getString(R.string.telegram_link_dialog), ((TextView) promo.findViewById(R.id.message)).getText().toString());

        promo.findViewById(R.id.okButtonView).performClick();
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertEquals("tg", join.getData().getScheme());
        // The stored 1 is what the test then expects to keep the dialog from showing on the next
        // launch.
        assertEquals(1, new PreferencesManager().getInteger("telegram_promo"));
        assertFalse(promo.isShowing());

        Robolectric.buildActivity(MainActivity.class).setup();
        // assertSame shows that the latest dialog is still the first one, so the second launch
        // created none.
        assertSame(promo, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noDialogWithoutTelegram() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric resets dialog tracking between tests, so null here means this launch showed
        // no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
