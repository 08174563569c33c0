/*
 * Drives StrategyInfoActivity under Robolectric against a local ContentServer and checks what it
 * shows and stores. Small helpers build the activity from an intent, wait until its scroll view is
 * shown, and read a text view or the container that holds the rendered body. The tests cover
 * opening from a MainActivity row, HTML parsing, the network error screen and retry, voting
 * through simulated touches, the favourites menu item backed by DBStorageManager, and the
 * full-screen image fragment with back navigation. Tests that stop the server keep its port and
 * restart on it, so the activity's retry reaches the same address.
 */
package com.jaldalia.forexstrategies.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.StandInTest;
import com.jaldalia.forexstrategies.code.DBStorageManager;
import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.fragments.ImageViewFragment;
import com.jaldalia.forexstrategies.code.objects.RenderDetailsTextObject;

import contentserver.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * StrategyInfoActivity against the stand-in: details, vote, favourite and full-screen image.
 */
public class StrategyInfoActivityTest extends StandInTest {

    /**
     * setup() runs the activity through create, start, resume and visible, so the returned
     * activity already has its views inflated.
     */
    private static StrategyInfoActivity build(Intent intent) {
        return Robolectric.buildActivity(StrategyInfoActivity.class, intent).setup().get();
    }

    /**
     * Returns only once the scroll view is shown, which is the point after which the tests read
     * the loaded details.
     */
    private static StrategyInfoActivity open(String id) throws InterruptedException {
        StrategyInfoActivity activity = build(new Intent().putExtra("itemId", id));
        waitUntil(() -> activity.findViewById(R.id.scrollView).isShown());
        return activity;
    }

    private static String text(StrategyInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The first child of contentView is the container the body is rendered into. Its children
     * follow the parsed HTML order, so child 1 in item 1's body is the chart image.
     */
    private static ViewGroup body(StrategyInfoActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.contentView)).getChildAt(0);
    }

    /** A finger tap at 70% of the bar's width: the fourth star. */
    private static void tap(RatingBar bar) {
        float x = bar.getWidth() * 0.7f, y = bar.getHeight() / 2f;
        // Both events share the down time, and the up event is stamped 50 ms later, so the pair
        // reads as one short tap at the same point.
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void rowOpensDetailsWithTitleRatingAndBody() throws Exception {
        // The list's row 0 is the header, so the first strategy is child 1. Waiting for more than
        // one child makes sure that row exists before it is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.strategiesRecyclerView);
        waitUntil(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();

        // Builds the details screen from the very intent the row started, so the extras the row
        // passes are what the activity loads from.
        StrategyInfoActivity details = build(shadowOf(main).getNextStartedActivity());
        waitUntil(() -> details.findViewById(R.id.scrollView).isShown());
        assertEquals("Grid Trading System", text(details, R.id.strategyTitleView));
        assertEquals("D1", text(details, R.id.timeframeValueView));
        assertEquals(4.7f, ((RatingBar) details.findViewById(R.id.ratingValueView)).getRating(), 0.01f);
        // a paragraph, the chart image, two list items
        assertEquals("Place orders at fixed steps above and below price and close the basket in profit. | Step 30 pips | Max 6 orders", texts(body(details)));
        // The body's second child is the image, which is why it is missing from the joined text
        // above.
        assertTrue(body(details).getChildAt(1) instanceof ImageView);
    }

    @Test
    public void paragraphSplitByALineBreakIsRenderedOnce() {
        // A <br> inside a paragraph stays in the p item's data and is also reported as a separate
        // br item after it.
        List<RenderDetailsTextObject> items = Helper.parseHtml("<p>Entry at the open<br>Exit at the close</p>");
        assertEquals(2, items.size());
        assertEquals("p", items.get(0).getType());
        // Newlines are removed before comparing, so the check does not depend on how the parser
        // spaces the markup.
        assertEquals("Entry at the open<br>Exit at the close", items.get(0).getData().replace("\n", ""));
        assertEquals("br", items.get(1).getType());
    }

    @Test
    public void serverDownShowsErrorAndRetryLoadsDetails() throws Exception {
        // The port is read before stopping, so the restarted server answers at the address the
        // activity already uses.
        int port = server.port();
        server.stop();
        StrategyInfoActivity activity = build(new Intent().putExtra("itemId", "3"));
        waitUntil(() -> activity.findViewById(R.id.network_error_layout).isShown());
        assertEquals("Connection error. Check your internet connection and try again.", text(activity, R.id.network_error_title));

        // Reassigning the field keeps the test's later uses of server pointed at the running
        // instance.
        server = ContentServer.start(port);
        activity.findViewById(R.id.reload_network_button).performClick();
        waitUntil(() -> activity.findViewById(R.id.scrollView).isShown());
        assertEquals("One Minute Scalping", text(activity, R.id.strategyTitleView));
    }

    @Test
    public void voteIsAcceptedOnceAndARefusedVoteUnlocksTheBar() throws Exception {
        // Both screens load item 2 before any vote, so the second still shows an unlocked bar
        // after the first has voted.
        StrategyInfoActivity first = open("2");
        StrategyInfoActivity second = open("2");

        RatingBar bar = first.findViewById(R.id.userRatingBarView);
        tap(bar);
        waitUntil(() -> "Thank you! Your vote has been counted.".equals(ShadowToast.getTextOfLatestToast()));
        // Once the vote is accepted the bar becomes an indicator, which means it is read-only.
        assertTrue(bar.isIndicator());
        assertEquals("You have already rated this strategy", text(first, R.id.userRatingsBarTitle));

        // the server has it: the details now show this device's vote, read-only
        RatingBar reopened = open("2").findViewById(R.id.userRatingBarView);
        assertTrue(reopened.isIndicator());
        assertEquals(4f, reopened.getRating(), 0f);

        // a second vote from the same device is refused and the bar is free again
        RatingBar other = second.findViewById(R.id.userRatingBarView);
        tap(other);
        // The bar locks as soon as it is tapped, before the server answers. The refusal then
        // unlocks it again.
        assertTrue(other.isIndicator());
        waitUntil(() -> "Something went wrong. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(other.isIndicator());
    }

    @Test
    public void heartStoresTheStrategyAndSecondTapRemovesIt() throws Exception {
        StrategyInfoActivity activity = open("5");
        MenuItem heart = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.toolbar_menu_favorite);
        // Opened on the activity's context, so it reads the same database that the menu action
        // writes.
        DBStorageManager db = new DBStorageManager(activity);

        // Calls the handler directly with the toolbar's item, which skips opening the menu. The
        // second call with the same item toggles the strategy back out.
        activity.onOptionsItemSelected(heart);
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        // getCreatedFromResId tells which drawable resource the icon was loaded from, which is how
        // filled and empty hearts are told apart.
        assertEquals(R.drawable.ic_menu_heart_filled, shadowOf(heart.getIcon()).getCreatedFromResId());
        assertTrue(db.checkStrategyInDB(5));

        activity.onOptionsItemSelected(heart);
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_menu_heart, shadowOf(heart.getIcon()).getCreatedFromResId());
        assertFalse(db.checkStrategyInDB(5));
        db.close();
    }

    @Test
    public void bodyImageOpensFullScreenAndBackReturnsToDetails() throws Exception {
        StrategyInfoActivity activity = open("1");
        View image = body(activity).getChildAt(1);
        image.performClick();
        // Idling the main looper runs the pending fragment transaction before the fragment is
        // looked up.
        shadowOf(getMainLooper()).idle();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(ImageViewFragment.MAIN_FRAGMENT_TAG);
        assertTrue(fragment.isVisible());
        // The fragment's private url field is read by reflection. It is the server's base URL
        // followed by the image path from the body.
        assertEquals(server.baseUrl() + "/images/1-chart.png", ReflectionHelpers.getField(fragment, "url"));

        // The first back pops the image fragment instead of finishing the activity, and the
        // details stay on screen.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ImageViewFragment.MAIN_FRAGMENT_TAG));
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.scrollView).isShown());
    }
}
