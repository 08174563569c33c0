/*
 * Checks the about screen end to end against the test content server that StandInTest starts. The
 * first test reaches the screen from MainActivity's drawer, builds it from the intent the drawer
 * started, compares its three texts and clicks each link. The second points the router at a closed
 * port and expects the web links to open anyway, on the fallback domain.
 */
package com.jaldalia.forexstrategies.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * AboutActivity, opened from the drawer; its web links take the domain from the stand-in's router.
 */
public class AboutActivityTest extends StandInTest {

    private static String text(AboutActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the link at index and returns the intent it starts. */
    private static Intent clickLink(AboutActivity about, int index) throws InterruptedException {
        ((ViewGroup) about.findViewById(R.id.aboutLinksView)).getChildAt(index).performClick();
        // Web links start their activity only after the domain lookup finishes on the io thread
        // and posts back to the main looper, so the test polls; a Play Store link starts at once.
        waitUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off Robolectric's queue, while peek leaves it
        // there, so the next click sees only its own intent.
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void drawerItemOpensAboutWithVersionLinksAndCopyright() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_info, 0);
        // the close animation needs frames drawn, which do not come here: close at once
        drawer.closeDrawer(GravityCompat.START, false);
        // Robolectric records the started intent without launching it, so the screen is built from
        // that intent below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("1.9.0", text(about, R.id.aboutVersionView));
        assertEquals("Our other apps | Privacy policy | Terms and conditions", texts(about.findViewById(R.id.aboutLinksView)));
        assertEquals("Brightmark Capital Ltd\n\n© 2005-2020 brightmark.example", text(about, R.id.aboutCopyrightView));

        Intent store = clickLink(about, 0);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://dev?id=YOUR_DEVELOPER_ID", store.getDataString());

        Intent privacy = clickLink(about, 1);
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        // The domain comes from the test server's router; StandInTest clears the cached domains
        // before each test, so this answer is a fresh one.
        assertEquals("https://www.standin-broker.test/privacy/", privacy.getStringExtra("url"));
        assertEquals("https://www.standin-broker.test/termsofuse/", clickLink(about, 2).getStringExtra("url"));
    }

    @Test
    public void routerDownGivesTheFallbackDomain() throws Exception {
        // This is set after StandInTest has pointed the router at the server, so this test's
        // domain lookup reaches a closed port and fails.
        System.setProperty("router.url", "http://127.0.0.1:1/router");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        assertEquals("https://www.brightmark.example/privacy/", clickLink(about, 1).getStringExtra("url"));
    }
}
