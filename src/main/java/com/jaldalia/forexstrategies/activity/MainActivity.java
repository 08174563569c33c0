/*
 * Hosts the main screen: a toolbar with a navigation drawer over a three-tab pager of favorites,
 * strategies and glossary lists, each tab built as a view, presenter and interactor wired together
 * here. onCreate applies the theme and colours, inflates the layout, logs an analytics event, runs
 * the launch-count promotions in setAdvancedActions, builds the UI in installUI and then forwards
 * a notification intent to the article screen. Drawer items that open another in-app screen only
 * set a pending flag, and the drawer-close callback runs and clears it. The starting tab comes
 * from the LifeInAppProperties singleton, which SettingsActivity writes.
 */
package com.jaldalia.forexstrategies.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.jaldalia.forexstrategies.BuildConfig;
import com.jaldalia.forexstrategies.MainApp;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.architecture.BaseInteractor;
import com.jaldalia.forexstrategies.architecture.BasePresenter;
import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.LifeInAppProperties;
import com.jaldalia.forexstrategies.code.PreferencesManager;
import com.jaldalia.forexstrategies.code.adapters.ViewPagerAdapter;
import com.jaldalia.forexstrategies.code.base.BaseActivity;
import com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.FavoritesListInteractor;
import com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.FavoritesListPresenter;
import com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.FavoritesListView;
import com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.GlossaryListInteractor;
import com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.GlossaryListPresenter;
import com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.GlossaryListView;
import com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.StrategiesListInteractor;
import com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.StrategiesListPresenter;
import com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.StrategiesListView;
import com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces.IStrategiesListRouter;
import com.jaldalia.forexstrategies.code.interfaces.ISimpleMessageDialog;
import com.jaldalia.forexstrategies.code.utils.AlertsManager;
import com.jaldalia.forexstrategies.code.views.StrongRecyclerView;

/**
 * Activity  приложения
 */
public class MainActivity extends BaseActivity implements IStrategiesListRouter, NavigationView.OnNavigationItemSelectedListener {

    //---------------------------------------------------------------------------------
    //  FIELDS
    //---------------------------------------------------------------------------------
    public static final int TAB_INDEX_FAVORITES = 0;
    /**
     * These positions double as the stored default-tab values: SettingsActivity saves "0", "1" or
     * "2", and installUI parses that string back into a pager index, so changing a constant also
     * changes what old saved preferences mean.
     */
    public static final int TAB_INDEX_STRATEGIES = 1;
    public static final int TAB_INDEX_GLOSSARY = 2;
    private NavigationView navigationView;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Set in onNavigationItemSelected and read in the drawer toggle's onDrawerClosed, so the
     * chosen action starts only after the drawer has closed; each flag is reset there before
     * acting, so one selection runs once.
     */
    private boolean pendingBonusOpen = false;
    private boolean pendingSettingsOpen = false;
    private boolean pendingAboutOpen = false;
    //---------------------------------------------------------------------------------
    //  CONTENT
    //---------------------------------------------------------------------------------
    private ViewPager viewPager;

    //---------------------------------------------------------------------------------
    //  METHODS
    //---------------------------------------------------------------------------------

    /**
     * --------------------------------------------------------------------------------
     * INITIALIZE CLASS LOGIC
     * <p>
     * Builds the tab view (reusing the fragment restored by the pager if present)
     * and wires it with its presenter and interactor.
     * --------------------------------------------------------------------------------
     */
    private FavoritesListView buildFavoritesView() {

        FavoritesListView view;

        // The tag has the android:switcher:<pager id>:<position> form that a FragmentPagerAdapter
        // gives the fragments it adds. After the activity is recreated, a restored fragment may
        // already sit under that tag, and wiring the new presenter into it keeps the fragment the
        // pager shows connected.
        if (getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + TAB_INDEX_FAVORITES) != null) {
            view = (FavoritesListView) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + TAB_INDEX_FAVORITES);
        } else {
            view = new FavoritesListView();
        }

        // A new presenter and interactor are made on every call, even when the fragment is reused.
        // The links run both ways: the presenter gets the view and interactor, the interactor
        // reports back to the presenter, and the view holds the presenter.
        FavoritesListPresenter presenter = new FavoritesListPresenter();
        FavoritesListInteractor interactor = new FavoritesListInteractor();
        presenter.setView(view);
        presenter.setInteractor(interactor);
        interactor.setOutput(presenter);

        view.setPresenter(presenter);

        return view;
    }


    private GlossaryListView buildGlossaryView() {

        GlossaryListView view;

        if (getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + TAB_INDEX_GLOSSARY) != null) {
            view = (GlossaryListView) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + TAB_INDEX_GLOSSARY);
        } else {
            view = new GlossaryListView();
        }

        GlossaryListPresenter presenter = new GlossaryListPresenter();
        GlossaryListInteractor interactor = new GlossaryListInteractor();
        presenter.setView(view);
        presenter.setInteractor(interactor);
        interactor.setOutput(presenter);

        view.setPresenter(presenter);

        return view;
    }

    private StrategiesListView buildStrategiesView() {

        StrategiesListView view;

        if (getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + TAB_INDEX_STRATEGIES) != null) {
            view = (StrategiesListView) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + TAB_INDEX_STRATEGIES);
        } else {
            view = new StrategiesListView();
        }

        StrategiesListPresenter presenter = new StrategiesListPresenter();
        StrategiesListInteractor interactor = new StrategiesListInteractor();
        presenter.setView(view);
        presenter.setInteractor(interactor);
        // Only the strategies presenter gets a router, and it is this activity; its one router
        // method, openFilter, has an empty body here.
        presenter.setRouter(this);
        interactor.setOutput(presenter);

        view.setPresenter(presenter);

        return view;

    }

    /**
     * Maps a tab position to its title resource; any other position leaves the empty string. For
     * example, a stored default tab of "5" makes installUI set a blank toolbar title.
     */
    private String getTabTitle(int position) {
        String title = "";

        switch (position) {
            case TAB_INDEX_FAVORITES:
                title = getString(R.string.tab_name_favorites);
                break;
            case TAB_INDEX_STRATEGIES:
                title = getString(R.string.tab_name_strategies);
                break;
            case TAB_INDEX_GLOSSARY:
                title = getString(R.string.tab_name_glossary);
                break;
        }

        return title;
    }

    private void recordLaunchCounter() {
        // Called from onDestroy, so it runs on every destruction of this activity, including
        // recreation after a configuration change, not only when the app closes.
        new PreferencesManager().pushLaunchCounter();
    }

    private void showTelegramPromo() {
        String telegramPackage = "org.telegram.messenger";

        // The dialog is shown only when Helper.checkAppToInstall returns true for the messenger
        // package; otherwise nothing is shown or stored.
        if (!Helper.checkAppToInstall(this, telegramPackage)) return;

        showDialog(AlertsManager.createSimpleMessageDialog(this, null, getString(R.string.telegram_link_dialog), new ISimpleMessageDialog() {
            @Override
            public void onOkClick() {
                MainApp.amplitudeLog("tg_accept");

                final String url = "tg://join?invite=EXAMPLE_INVITE";
                // A failed start, such as no app handling the invite scheme, is caught and
                // printed, so the OK tap cannot crash the activity; the used flag is still stored
                // after it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Запрешаем повторный показ окошка
                PreferencesManager preferencesManager = new PreferencesManager(MainActivity.this);
                preferencesManager.setInteger(PreferencesManager.TELEGRAM_PROMO_USED_KEY, 1);
                preferencesManager.commitAll();
            }

            @Override
            public void onCancelClick() {
                MainApp.amplitudeLog("tg_dismiss");
            }

            @Override
            public void onDismiss() {
            }

        }));

        // This block runs as soon as the dialog is shown, not when it is answered. Once
        // launchCounter has reached the delay, the used flag is stored whatever button is pressed.
        // On the zero-counter showing that setAdvancedActions allows, it is stored only through
        // the OK handler.
        if (LifeInAppProperties.getInstance().launchCounter >= BuildConfig.TELEGRAM_PROMO_LAUNCH_DELAY) {
            PreferencesManager preferencesManager = new PreferencesManager(MainActivity.this);
            preferencesManager.setInteger(PreferencesManager.TELEGRAM_PROMO_USED_KEY, 1);
            preferencesManager.commitAll();
        }
    }


    /**
     * Order matters here: the toolbar becomes the action bar before the drawer toggle and title
     * calls use it, and the pager gets its adapter before setCurrentItem picks the starting tab.
     */
    protected void installUI() {

        // BUILD TOOLBAR, DRAWER BUTTON, NAV VIEW ====================================================================================
        // ==========================
        // Toolbar
        // ==========================
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // ==========================
        // Drawer Button in Toolbar (navigation drawer up button)
        // ==========================
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            // The three pending checks are independent, so in theory several actions could run on
            // one close; in practice onNavigationItemSelected sets only one flag per tap.
            @Override
            public void onDrawerClosed(View drawerView) {

                // executes after opened a navigation drawer item

                if (pendingBonusOpen) {
                    pendingBonusOpen = false;

                    Helper.smartOpenPackage(MainActivity.this,
                            "com.ittrendex.jaldalia",
                            "https://go.onelink.me/EXAMPLE/example");

                    MainApp.amplitudeLog("start_trading_drawer_button");
                }

                if (pendingSettingsOpen) {
                    pendingSettingsOpen = false;

                    // Open settings activity
                    Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                    startActivity(intent);
                }

                if (pendingAboutOpen) {
                    pendingAboutOpen = false;

                    // Open information activity
                    Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                    startActivity(intent);
                }

                super.onDrawerClosed(drawerView);
            }
        };

        drawer.addDrawerListener(toggle);
        // Matches the toolbar's drawer icon to the drawer's current open or closed state.
        toggle.syncState();

        // Navigation View
        navigationView = findViewById(R.id.nav_view);

        // ================================== NAVIGATION MENU ==================================
        navigationView.inflateMenu(R.menu.activity_main_drawer);
        navigationView.setNavigationItemSelectedListener(this);

        if (navigationView != null) {

            // Header index 0 is the first header view of the navigation view; its logo box is
            // pushed to the bottom of the header.
            View headerView = navigationView.getHeaderView(0);
            if (headerView != null) {
                LinearLayout targetLayout = headerView.findViewById(R.id.logoBoxView);
                targetLayout.setGravity(Gravity.BOTTOM);
            }

        }

        MenuItem bonusItem = navigationView.getMenu().findItem(R.id.nav_get_bonus);
        // The bonus item is hidden, and the empty string makes setMenuCounter hide its counter
        // badge as well.
        bonusItem.setVisible(false);
        setMenuCounter(R.id.nav_get_bonus, "");

        // ================================== TABS ==================================
        // Get the ViewPager and set it's PagerAdapter so that it can display items
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        // Установка нужной нашей вкладки
        int defaultTabIndex = TAB_INDEX_STRATEGIES;

        try {
            // Any failure, such as a null or non-numeric stored value, is caught and the
            // strategies tab stays the default. A stored "0" opens favorites.
            defaultTabIndex = Integer.parseInt(LifeInAppProperties.getInstance().default_tab_preference);
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager.setCurrentItem(defaultTabIndex);
        // With three pages and a limit of 2, every other page is always within reach of the
        // current one, so all three tab views stay created. The reselect handler depends on this,
        // because it finds each list with the activity's findViewById.
        viewPager.setOffscreenPageLimit(2);

        // Set directly because the page-change listener below is added after setCurrentItem, so it
        // never sees the starting selection.
        getSupportActionBar().setTitle(getTabTitle(defaultTabIndex));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                getSupportActionBar().setTitle(getTabTitle(position));
            }
        });

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Adds the reselect-to-top behaviour on top of the listener that setupWithViewPager
        // installed.
        clickOnTabListener(tabLayout);
    }

    /**
     * Обработчик повторного нажатия тапбара листинга.
     * Нужен для прокрутки списков на начальную позицию.
     *
     * @param tabLayout экземпляр панели вкладок
     */
    protected void clickOnTabListener(TabLayout tabLayout){

        // Only reselection does anything. Tapping the tab that is already selected scrolls that
        // tab's list back to position 0. The list IDs are looked up from the whole activity
        // layout, not inside the fragment.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int tabPosition = tab.getPosition();

                switch (tabPosition) {
                    case TAB_INDEX_FAVORITES:
                        // Скролл на верх
                        StrongRecyclerView favoritesRecyclerView = findViewById(R.id.favoritesRecyclerView);
                        favoritesRecyclerView.scrollToPosition(0);
                        break;

                    case TAB_INDEX_STRATEGIES:

                        StrongRecyclerView strategiesRecyclerView = findViewById(R.id.strategiesRecyclerView);
                        strategiesRecyclerView.scrollToPosition(0);
                        break;

                    case TAB_INDEX_GLOSSARY:

                        StrongRecyclerView glossaryRecyclerView = findViewById(R.id.glossaryRecyclerView);
                        glossaryRecyclerView.scrollToPosition(0);
                        break;
                }
            }
        });
    }

    /**
     * Метод для отслеживания интента и обработки внутреннего открытия статьи через нотификацию
     */
    protected void interceptNotifAction() {
        // getIntent returns the intent last passed to setIntent, which onNewIntent updates. This
        // method itself runs only from onCreate.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // All three conditions must hold: extras present, and both "from" and "openID" non-null.
        // Only from == "notif" then opens the article, passing openID as "itemId" and passing
        // "from" through.
        if ( (bundle != null) && (bundle.getString("from") != null) && (bundle.getString("openID") != null)) {
            String fromValue = bundle.getString("from");

            if (fromValue != null && fromValue.equals("notif")) {
                Intent newIntent = new Intent(this, StrategyInfoActivity.class);

                newIntent.putExtra("itemId", bundle.getString("openID"));
                newIntent.putExtra("from", fromValue);

                startActivity(newIntent);
            }
        }
    }

    protected void launchIntroScreen() {

        // The flag is set before the intro starts, and finish() then removes this activity, so
        // pressing back from the intro does not return here.
        LifeInAppProperties.getInstance().introShowed = true;

        // Open intro screen
        Intent intent = new Intent(this, IntroActivity.class);
        startActivity(intent);

        finish();
    }

    //---------------------------------------------------------------------------------
    //  OVERRIDES
    //---------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first. Only with the drawer closed does it go to the
        // two-step exit from BaseActivity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            twoStepsExitEvent();
        }
    }

    /**
     * setTheme comes after super.onCreate but before setContentView, so the inflated views use
     * InAppTheme. setAdvancedActions runs before installUI, so displayRecommendedBlockInList is
     * already set when the tab fragments are created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Other preparation for render activity
        super.onCreate(savedInstanceState);

        // ==== Enable vector drawables loaded from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Installation app theme
        setTheme(R.style.InAppTheme);

        // Here you can set your additional style parameters
        setStatusBarColor(Color.TRANSPARENT);

        setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        // Set content layout
        setContentView(R.layout.activity_main);

        // Analytics event
        MainApp.amplitudeLog("main_activity");

        // set specific features for app properties
        setAdvancedActions();

        // Install UI elements
        installUI();

        // Intercept Local Notification Action And Validate ID
        interceptNotifAction();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        recordLaunchCounter();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Tab items switch the pager with a smooth scroll, and external links start at once. The
        // settings, about and bonus items only set flags that onDrawerClosed handles. Every branch
        // ends by closing the drawer, which is what fires that callback. Returning true shows the
        // item as selected.
        if (id == R.id.nav_get_bonus) {
            pendingBonusOpen = true;
        } else if (id == R.id.nav_all_strategies) {
            viewPager.setCurrentItem(TAB_INDEX_STRATEGIES, true);
        } else if (id == R.id.nav_favorites) {
            viewPager.setCurrentItem(TAB_INDEX_FAVORITES, true);
        } else if (id == R.id.nav_glossary) {
            viewPager.setCurrentItem(TAB_INDEX_GLOSSARY, true);
        } else if (id == R.id.our_apps) {
            try {
                // If no app handles the market: scheme, ActivityNotFoundException is caught and
                // the same developer page opens as a web link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=DEVELOPER_ID")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
            }
        } else if (id == R.id.nav_settings) {
            pendingSettingsOpen = true;
        } else if (id == R.id.nav_info) {
            pendingAboutOpen = true;
        } else if (id == R.id.nav_reg_link) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://broker.example/register/")));
        } else if (id == R.id.nav_web_trader) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://broker.example/cabinet/demo-high-low/?try-demo=1&utm_source=app&utm_campaign=android&utm_term=TradingStrategies")));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see this newest intent instead of
        // the one that launched the activity.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.toolbar_menu_favorite) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (pagerAdapter != null) {
            // Reloads the favorites list on every resume, so favourites changed on another screen
            // show up when the user returns. The instanceof check guards the cast of the adapter's
            // item.
            if (pagerAdapter.getItem(TAB_INDEX_FAVORITES) instanceof FavoritesListView) {
                FavoritesListView view = (FavoritesListView) pagerAdapter.getItem(TAB_INDEX_FAVORITES);
                view.setItems();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Advanced actions Methods
     */
    protected void setAdvancedActions() {

        // Show the recommended block in the list after enough launches [Recommended Block]
        if (LifeInAppProperties.getInstance().launchCounter >= BuildConfig.RECOMMENDED_BLOCK_ON_LAUNCH && LifeInAppProperties.getInstance().recommended_block_status == 0) {
            LifeInAppProperties.getInstance().displayRecommendedBlockInList = true;
        }

        // Установка статуса промо анонса для Телеграма
        if (LifeInAppProperties.getInstance().launchCounter == 0 || LifeInAppProperties.getInstance().launchCounter >= BuildConfig.TELEGRAM_PROMO_LAUNCH_DELAY) {
            if (LifeInAppProperties.getInstance().telegramPromoStatus == 0) {
                showTelegramPromo();
            }
        }
    }

    protected void setMenuCounter(@IdRes int itemId, String count) {
        // The menu item must have an action view that contains a counter_item TextView. An empty
        // count hides that view; any other count is written as its text.
        TextView view = navigationView.getMenu().findItem(itemId).getActionView().findViewById(R.id.counter_item);

        if (count.equals("")) {
            view.setVisibility(View.GONE);
        }

        view.setText(count);
    }

    protected void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Fragments are added in index order, so adapter positions match the TAB_INDEX constants
        // and the switcher tags used by the build methods.
        pagerAdapter.addFragment(TAB_INDEX_FAVORITES, buildFavoritesView(), getTabTitle(TAB_INDEX_FAVORITES));
        pagerAdapter.addFragment(TAB_INDEX_STRATEGIES, buildStrategiesView(), getTabTitle(TAB_INDEX_STRATEGIES));
        pagerAdapter.addFragment(TAB_INDEX_GLOSSARY, buildGlossaryView(), getTabTitle(TAB_INDEX_GLOSSARY));
        viewPager.setAdapter(pagerAdapter);
    }

    //---------------------------------------------------------------------------------
    //  IStrategiesListMethods
    //---------------------------------------------------------------------------------
    @Override
    public void openFilter() {
    }
}
