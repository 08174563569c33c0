/*
 * Checks three MainActivity behaviours. Back must be pressed twice within two seconds to leave.
 * Selecting the tab that is already selected scrolls its list back to the top. Destroying the
 * activity raises the stored launch counter by one.
 */
package com.jaldalia.forexstrategies.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jaldalia.forexstrategies.AppTest;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.code.DBStorageManager;
import com.jaldalia.forexstrategies.code.PreferencesManager;
import com.jaldalia.forexstrategies.code.objects.StrategiesObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The first press only shows the hint toast.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.click_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // past the 2 s window a press only shows the hint again
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The reset makes the count below cover only the next press.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // within it the next press leaves
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reselectingTabScrollsItsListToTop() throws Exception {
        DBStorageManager db = new DBStorageManager();
        // Thirty favorites make the list taller than the 800 px it is laid out at below, so it can
        // scroll; the image addresses point at a closed local port, so no picture loads.
        for (int i = 1; i <= 30; i++) db.insertStrategy(new StrategiesObject("" + i, "Strategy " + i, "H1", "", "http://127.0.0.1:1/" + i + ".png"));
        db.closeDb();
        PreferencesManager preferences = new PreferencesManager();
        // Favorites as the default tab puts its list on screen at launch.
        preferences.setString("default_tab_preference", "0");
        preferences.commitAll();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.favoritesRecyclerView);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // The list fills asynchronously, so the test waits for all 30 rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 30);

        list.scrollToPosition(25);
        // scrollToPosition takes effect at the next layout, which is run here by hand.
        layOut(list);
        assertTrue(layout.findFirstVisibleItemPosition() > 0);

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(MainActivity.TAB_INDEX_FAVORITES).select();
        layOut(list);
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }

    /**
     * Measures and lays out at exactly 480×800 px, the size the scroll checks rely on.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void destroyRaisesLaunchCounter() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Setup alone leaves the counter at 0; the lifecycle steps below must raise it.
        assertEquals(0, new PreferencesManager().getInteger("launchCounter"));

        controller.pause().stop().destroy();

        assertEquals(1, new PreferencesManager().getInteger("launchCounter"));
    }
}
