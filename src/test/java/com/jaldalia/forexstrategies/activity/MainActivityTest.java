/*
 * Checks which tab MainActivity opens on. With nothing stored, it has three tabs at the TAB_INDEX
 * positions and selects Strategies, which also becomes the title; a stored default_tab_preference
 * of "0" makes it open on Favorites instead.
 */
package com.jaldalia.forexstrategies.activity;

import com.google.android.material.tabs.TabLayout;
import com.jaldalia.forexstrategies.AppTest;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.code.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    @Test
    public void startOpensStrategiesTabAmongThreeTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Strategies", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Favorites", tabs.getTabAt(MainActivity.TAB_INDEX_FAVORITES).getText());
        assertEquals("Strategies", tabs.getTabAt(MainActivity.TAB_INDEX_STRATEGIES).getText());
        assertEquals("Glossary", tabs.getTabAt(MainActivity.TAB_INDEX_GLOSSARY).getText());
        assertEquals(MainActivity.TAB_INDEX_STRATEGIES, tabs.getSelectedTabPosition());
    }

    @Test
    public void storedDefaultTabOpensFavorites() {
        PreferencesManager preferences = new PreferencesManager();
        // The value is a string and is committed before the activity is built, so the launch reads
        // it; AppTest clears the LifeInAppProperties singleton after each test, so no earlier
        // value is held in memory.
        preferences.setString("default_tab_preference", "0");
        preferences.commitAll();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Favorites", activity.getSupportActionBar().getTitle());
        assertEquals(MainActivity.TAB_INDEX_FAVORITES, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
    }
}
