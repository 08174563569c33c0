/*
 * Shows one forex strategy. onCreate reads the strategy from the intent extras, sets up the
 * toolbar, then builds the info screen by wiring a StrategyInfoView, StrategyInfoPresenter and
 * StrategyInfoInteractor and placing the view in contentWrapperView. The activity acts as the
 * presenter's router, so onOpenImage layers an ImageViewFragment on the back stack and
 * onBackPressed pops it before closing. A DBStorageManager opened in onCreate and closed in
 * onDestroy backs the favourite toggle in the toolbar menu, keyed by the numeric strategyId.
 */
package com.jaldalia.forexstrategies.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.jaldalia.forexstrategies.MainApp;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.architecture.BaseInteractor;
import com.jaldalia.forexstrategies.architecture.BasePresenter;
import com.jaldalia.forexstrategies.architecture.BaseViewFragment;
import com.jaldalia.forexstrategies.code.DBStorageManager;
import com.jaldalia.forexstrategies.code.LifeInAppProperties;
import com.jaldalia.forexstrategies.code.base.BaseActivity;
import com.jaldalia.forexstrategies.code.fragments.ImageViewFragment;
import com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.StrategyInfoInteractor;
import com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.StrategyInfoPresenter;
import com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.StrategyInfoView;
import com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.interfaces.IStrategyInfoRouter;
import com.jaldalia.forexstrategies.code.objects.StrategiesObject;

public class StrategyInfoActivity extends BaseActivity implements IStrategyInfoRouter {
    /**
     * Parsed from the strategy id in loadStrategyFromIntent; stays 0 when no strategy was
     * received.
     */
    private int strategyId = 0;

    private StrategiesObject strategy;

    private DBStorageManager dbStorage;

    private void loadStrategyFromIntent() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey("itemId")) {
            // Start from an id-only object so a strategy still exists if the serialized extra is
            // absent or fails to cast; the catch below leaves this object in place.
            this.strategy = new StrategiesObject(extras.getString("itemId"), null, null, null, null);
            if (extras.containsKey("strategiesItem")) {
                try {
                    this.strategy = (StrategiesObject) getIntent().getExtras().getSerializable("strategiesItem");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // finish() does not end onCreate: the toolbar and fragment setup still run, with
            // strategy null and strategyId 0.
            this.finish();
        }

        // The id travels as a string, e.g. "12" becomes 12 for the interactor and the database
        // calls.
        this.strategyId = strategy != null ? Integer.parseInt(strategy.getId()) : 0;
    }

    private void attachInfoFragment() {

        // Reuse a fragment the manager restored after recreation, so the new presenter is attached
        // to it rather than to a second copy; a fresh presenter and interactor are made either
        // way.
        BaseViewFragment view = (StrategyInfoView) getSupportFragmentManager().findFragmentByTag(StrategyInfoView.MAIN_FRAGMENT_TAG);
        if (view == null)
            view = new StrategyInfoView();

        BasePresenter presenter = new StrategyInfoPresenter();
        BaseInteractor interactor = new StrategyInfoInteractor(strategyId);

        presenter.setView(view);
        presenter.setInteractor(interactor);
        presenter.setRouter(this);

        // Links run both ways: the interactor reports to the presenter, the view forwards to it,
        // and this activity handles its routing calls.
        interactor.setOutput(presenter);
        view.setPresenter(presenter);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contentWrapperView, view, StrategyInfoView.MAIN_FRAGMENT_TAG)
                .commit();
    }

    private void setupToolbar() {
        final Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setTitle("");
        }
    }

    @Override
    public void onBackPressed() {
        // check image view fragment
        Fragment imageViewFragment = getSupportFragmentManager().findFragmentByTag(ImageViewFragment.MAIN_FRAGMENT_TAG);
        // onOpenImage pushes the image viewer with addToBackStack, so super pops it and returns to
        // the info screen; with no viewer open, back closes the activity.
        if (imageViewFragment != null && imageViewFragment.isAdded()) {
            super.onBackPressed();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        this.setContentView(R.layout.activity_strategy_info);

        MainApp.amplitudeLog("strategy_info_activity");

        this.dbStorage = new DBStorageManager(this);

        this.loadStrategyFromIntent();

        this.setupToolbar();

        this.attachInfoFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_strategy_info, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Close the database opened in onCreate; nulling the field marks it as closed for this
        // null check.
        if (this.dbStorage != null) {
            this.dbStorage.closeDb();
            this.dbStorage = null;
        }

        // Removes the info fragment on destroy. After super.onDestroy the fragment manager has
        // already dropped its fragments, so the lookup finds none and nothing is committed.
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(StrategyInfoView.MAIN_FRAGMENT_TAG);
        if (fragment != null)
            this.getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commit();
    }

    @Override
    public void onOpenImage(String url) {
        ImageViewFragment fragment = new ImageViewFragment();
        fragment.setUrl(url);
        // Added on the back stack with fades both ways, so back reverses the transition; the tag
        // lets onBackPressed find it.
        this.getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(R.anim.fadein, R.anim.fadeout,
                        R.anim.fadein, R.anim.fadeout)
                .replace(R.id.fragmentWrapper, fragment, ImageViewFragment.MAIN_FRAGMENT_TAG)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes but does not return, so the checks below and super still run for that
        // item.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        // Toggle favourite: a strategy already stored is deleted and the icon becomes the outline
        // heart, otherwise the full strategy object is inserted and the icon filled; either way
        // the singleton flag changeFavoritesList is set to true.
        if (item.getItemId() == R.id.toolbar_menu_favorite && this.strategy != null) {
            if (this.dbStorage.checkStrategyInDB(this.strategyId)) {
                this.dbStorage.deleteStrategy(this.strategyId);

                item.setIcon(this.getResources().getDrawable(R.drawable.ic_menu_heart));
                Toast.makeText(this, this.getResources().getString(R.string.removed_to_favorites), Toast.LENGTH_SHORT).show();

                LifeInAppProperties.getInstance().changeFavoritesList = true;
            } else {
                this.dbStorage.insertStrategy(this.strategy);

                item.setIcon(this.getResources().getDrawable(R.drawable.ic_menu_heart_filled));
                Toast.makeText(this, this.getResources().getString(R.string.added_to_favorites), Toast.LENGTH_SHORT).show();

                LifeInAppProperties.getInstance().changeFavoritesList = true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.toolbar_menu_favorite);

        try {
            // Matches the heart icon to whether strategyId is stored before the menu shows; any
            // exception is only printed, leaving the icon as inflated.
            if (this.dbStorage.checkStrategyInDB(this.strategyId)) {
                item.setIcon(this.getResources().getDrawable(R.drawable.ic_menu_heart_filled));
            } else {
                item.setIcon(this.getResources().getDrawable(R.drawable.ic_menu_heart));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onPrepareOptionsMenu(menu);
    }
}
