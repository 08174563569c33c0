/*
 * Walks SettingsActivity row by row, as a user does. openRow clicks the row with a given title and
 * returns its dialog; choose picks an entry in a one-choice dialog and confirms it. Each choice is
 * checked in two places, the stored preferences and the LifeInAppProperties singleton. The two
 * language choices also raise reload flags, which must be cleared once MainActivity starts.
 */
package com.jaldalia.forexstrategies.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexstrategies.AppTest;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.code.LifeInAppProperties;
import com.jaldalia.forexstrategies.code.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsActivityTest extends AppTest {

    /**
     * A height of 1600 px gives every settings row a laid-out child view; the lookups below see
     * only rows that are laid out.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** Clicks the settings row with this title and returns the dialog it opens. */
    private static Dialog openRow(SettingsActivity activity, String title) {
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        layOut(rows);
        // There is no break, so every row with a matching title is clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView titleView = rows.getChildAt(i).findViewById(R.id.titleView);
            if (titleView != null && title.contentEquals(titleView.getText())) rows.getChildAt(i).performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(title, dialog.isShowing());
        return dialog;
    }

    /** Picks the choice with this title in a one-choice dialog and presses OK. */
    private static void choose(Dialog dialog, String choice) {
        RecyclerView choices = findRecycler(dialog.getWindow().getDecorView());
        layOut(choices);
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView titleView = choices.getChildAt(i).findViewById(R.id.title);
            // titleView is not null-checked here, so every child of the choice list must have an
            // R.id.title view.
            if (choice.contentEquals(titleView.getText())) choices.getChildAt(i).performClick();
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Searches depth-first and returns the first RecyclerView it meets, or null when the tree has
     * none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void eachRowStoresItsChoice() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferencesManager preferences = new PreferencesManager();
        // The same instance the activity writes to; AppTest clears it after each test.
        LifeInAppProperties properties = LifeInAppProperties.getInstance();

        choose(openRow(activity, "Default tab"), "Glossary");
        // The stored value may arrive after the click, so the test polls; "2" is what the Glossary
        // choice stores.
        waitUntil(() -> preferences.getString("default_tab_preference").equals("2"));
        assertEquals("2", properties.default_tab_preference);

        Dialog textSize = openRow(activity, "Text size");
        NumberPicker picker = textSize.findViewById(R.id.textSizePickerView);
        // The text size picker runs from 12 to 17 and starts at 14 here.
        assertEquals(12, picker.getMinValue());
        assertEquals(17, picker.getMaxValue());
        assertEquals(14, picker.getValue());
        picker.setValue(17);
        // Unlike the one-choice rows, this stores at once, so no wait comes before the asserts,
        // and it also closes the dialog.
        textSize.findViewById(R.id.okButtonView).performClick();
        assertEquals("17", preferences.getString("strategies_font_size"));
        assertEquals("17", properties.strategies_font_size);
        assertFalse(textSize.isShowing());

        choose(openRow(activity, "Strategies language"), "Deutsch");
        // The language rows are awaited through their reload flag; each stores a two-letter code,
        // "de" here and "ru" below.
        waitUntil(() -> properties.requireStrategiesUpdate);
        assertEquals("de", preferences.getString("strategies_language_preference"));
        assertEquals("de", properties.strategies_language_preference);

        choose(openRow(activity, "Glossary language"), "Русский");
        waitUntil(() -> properties.requireGlossaryUpdate);
        assertEquals("ru", preferences.getString("glossary_language_preference"));
        assertEquals("ru", properties.glossary_language_preference);

        // the tabs read the reload flags when they resume
        Robolectric.buildActivity(MainActivity.class).setup();
        // setup runs through resume, so both flags are already cleared when it returns.
        assertFalse(properties.requireStrategiesUpdate);
        assertFalse(properties.requireGlossaryUpdate);
    }
}
