/*
 * Drives MainActivity's navigation drawer item by item, as a user taps it. pick opens the drawer
 * at once, fires the item, steps the closing slide until it ends and returns the intent the item
 * started, or null. The test checks that the bonus item is hidden and that the three list items
 * switch the ViewPager's tab. It also checks that Settings and About start their screens and that
 * the three link items start ACTION_VIEW intents. No content server runs here.
 */
package com.jaldalia.forexstrategies.activity;

import android.content.Intent;
import android.view.Menu;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.jaldalia.forexstrategies.AppTest;
import com.jaldalia.forexstrategies.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTest {

    /**
     * Set by the test before pick is called; pick reads its views and started intents.
     */
    private MainActivity activity;

    /** Taps a drawer item as the user does: the drawer is open, the item is picked, the drawer closes. */
    private Intent pick(int itemId) throws Exception {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false skips the opening animation, so the drawer is already open when the item
        // fires.
        drawer.openDrawer(GravityCompat.START, false);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(itemId, 0);
        // the slide runs frame by frame; Robolectric draws nothing, so the frames are stepped here
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // This takes the intent off the queue, so each pick returns only what its own item
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void itemsSwitchTabsAndOpenScreensAndLinks() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();

        assertFalse(menu.findItem(R.id.nav_get_bonus).isVisible());

        // Switching tabs starts no activity, so pick returns null here.
        assertNull(pick(R.id.nav_glossary));
        assertEquals(MainActivity.TAB_INDEX_GLOSSARY, pager.getCurrentItem());
        assertEquals("Glossary", activity.getSupportActionBar().getTitle());
        pick(R.id.nav_favorites);
        assertEquals(MainActivity.TAB_INDEX_FAVORITES, pager.getCurrentItem());
        pick(R.id.nav_all_strategies);
        assertEquals(MainActivity.TAB_INDEX_STRATEGIES, pager.getCurrentItem());

        assertEquals(SettingsActivity.class.getName(), pick(R.id.nav_settings).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), pick(R.id.nav_info).getComponent().getClassName());

        Intent store = pick(R.id.our_apps);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://dev?id=DEVELOPER_ID", store.getDataString());
        Intent registration = pick(R.id.nav_reg_link);
        assertEquals(Intent.ACTION_VIEW, registration.getAction());
        assertEquals("https://broker.example/register/", registration.getDataString());
        Intent webTrader = pick(R.id.nav_web_trader);
        assertEquals(Intent.ACTION_VIEW, webTrader.getAction());
        assertEquals("https://broker.example/cabinet/demo-high-low/?try-demo=1&utm_source=app&utm_campaign=android&utm_term=TradingStrategies", webTrader.getDataString());
    }
}
