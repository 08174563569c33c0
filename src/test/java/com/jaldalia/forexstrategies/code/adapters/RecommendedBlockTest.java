/*
 * Checks the recommendation block in MainActivity's strategies list. With launchCounter preset to
 * 10, the block appears at RECOMMENDED_BLOCK_POSITION. A first "no" turns it into the feedback
 * question. A second "no" stores recommended_block_status = 1, clears the in-memory display flag
 * and removes the block, and a fresh activity no longer shows it.
 */
package com.jaldalia.forexstrategies.code.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexstrategies.BuildConfig;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.StandInTest;
import com.jaldalia.forexstrategies.activity.MainActivity;
import com.jaldalia.forexstrategies.code.LifeInAppProperties;
import com.jaldalia.forexstrategies.code.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class RecommendedBlockTest extends StandInTest {

    private static RecyclerView loadedStrategies(MainActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.strategiesRecyclerView);
        // Waits until the list has enough children to include the block's row, which sits one
        // below its position because of the header.
        waitUntil(() -> list.getChildCount() > BuildConfig.RECOMMENDED_BLOCK_POSITION + 1);
        return list;
    }

    @Test
    public void blockShowsAfterTenLaunchesAndTwoNoesDismissIt() throws Exception {
        PreferencesManager preferences = new PreferencesManager();
        preferences.setInteger("launchCounter", 10);
        // Committed before the activity is built, so the launch reads 10.
        preferences.commitAll();

        RecyclerView list = loadedStrategies(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The header is row 0, so the block sits one row below its position among the items.
        View block = list.findViewHolderForAdapterPosition(BuildConfig.RECOMMENDED_BLOCK_POSITION + 1).itemView;
        TextView title = block.findViewById(R.id.recommended_title);
        // The first "no" changes the title to the feedback question and keeps the block in place.
        // The second "no" dismisses it.
        block.findViewById(R.id.recommended_button_no).performClick();
        assertEquals(list.getContext().getString(R.string.do_you_want_feedback_this_app), title.getText().toString());
        block.findViewById(R.id.recommended_button_no).performClick();

        // Polled rather than read once, so a write that lands after the click returns is still
        // seen.
        waitUntil(() -> preferences.getInteger("recommended_block_status") == 1);
        // Both the stored status and the in-memory singleton flag are cleared.
        assertFalse(LifeInAppProperties.getInstance().displayRecommendedBlockInList);
        assertNull(list.findViewById(R.id.recommended_title));

        // A new activity still shows no block, so the stored status is what keeps it away.
        RecyclerView newList = loadedStrategies(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertNull(newList.findViewById(R.id.recommended_title));
    }
}
