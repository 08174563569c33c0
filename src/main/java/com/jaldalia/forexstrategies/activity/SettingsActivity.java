/*
 * Builds the settings screen as a fixed array of SettingsItem rows that a SettingsRecyclerAdapter
 * shows, with dividers drawn between plain setting rows. Each clickable row opens a single-choice
 * dialog or the text-size dialog. A choice is written to the LifeInAppProperties singleton and
 * saved through PreferencesManager on an IO thread, and the resulting subscription is added to
 * BaseActivity's disposables. Language changes also raise update flags, and default-tab values are
 * the MainActivity tab indexes as strings.
 */
package com.jaldalia.forexstrategies.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.LifeInAppProperties;
import com.jaldalia.forexstrategies.code.PreferencesManager;
import com.jaldalia.forexstrategies.code.adapters.SettingsRecyclerAdapter;
import com.jaldalia.forexstrategies.code.base.BaseActivity;
import com.jaldalia.forexstrategies.code.objects.ListChoiceItem;
import com.jaldalia.forexstrategies.code.objects.SettingsItem;
import com.jaldalia.forexstrategies.code.utils.AlertsManager;
import com.jaldalia.forexstrategies.code.utils.SmartItemDecoration;
import com.jaldalia.forexstrategies.code.views.StrongRecyclerView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity {

    // Sets up the toolbar and the settings list
    private void setupSettingsList() {

        // The toolbar must become the action bar before the up button and title are set; a tap on
        // that up button reaches onOptionsItemSelected as android.R.id.home.
        Toolbar toolbar = findViewById(R.id.settingsToolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(R.string.settings_activity_title);
        }

        StrongRecyclerView recyclerView = findViewById(R.id.recyclerView);

        // Setting recycler additional features (optimization)
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setVerticalScrollBarEnabled(false);
        // With no item animator and no layout animation, row changes appear without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);
        recyclerView.setClipToPadding(false);

        // Setting recycler LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            // Returning false turns off predictive item animations for this layout manager.
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });

        // Item types: 0 - title, 1 - setting, 2 and 3 - separators
        final SettingsItem[] items = {

                /*
                 * GENERAL SETTINGS
                 */
                new SettingsItem(SettingsItem.VIEW_TYPE_TITLE, getString(R.string.settings_title_general_settings), null, null),

                new SettingsItem(SettingsItem.VIEW_TYPE_ITEM, getString(R.string.settings_set_default_tab), getString(R.string.settings_set_default_tab_summary),
                        (parent, view) -> {

                            // open dialog
                            ListChoiceItem[] listChoiceItems = {
                                    new ListChoiceItem("0", getResources().getString(R.string.tab_name_favorites), LifeInAppProperties.getInstance().default_tab_preference.equals(String.valueOf(MainActivity.TAB_INDEX_FAVORITES))),
                                    new ListChoiceItem("1", getResources().getString(R.string.tab_name_strategies), LifeInAppProperties.getInstance().default_tab_preference.equals(String.valueOf(MainActivity.TAB_INDEX_STRATEGIES))),
                                    new ListChoiceItem("2", getResources().getString(R.string.tab_name_glossary), LifeInAppProperties.getInstance().default_tab_preference.equals(String.valueOf(MainActivity.TAB_INDEX_GLOSSARY))),
                            };

                            // This dialog always gets 0 as its selected index, while each item's
                            // checked state comes from comparing the stored preference with "0",
                            // "1" or "2". For example, with "2" stored, only the glossary item is
                            // marked checked.
                            showDialog(AlertsManager.createOneChoicePickerDialog(this, getString(R.string.settings_set_default_tab), listChoiceItems, 0, (ext, item_id, item_title) -> {
                                // The map step runs on an IO thread. It updates the singleton
                                // field and the "default_tab_preference" key, which MainActivity
                                // parses the next time it builds its UI. The subscriber only logs
                                // the title, and errors are printed.
                                getDisposables().add(
                                        Single.just(item_id)
                                                .map(id -> {

                                                    LifeInAppProperties.getInstance().default_tab_preference = id;

                                                    PreferencesManager preferencesManager = new PreferencesManager(SettingsActivity.this);
                                                    preferencesManager.setString("default_tab_preference", id);
                                                    preferencesManager.commitAll();

                                                    return item_title;
                                                })
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(
                                                        title -> Helper.debugPrint("@@ Setting param " + item_title + " is set"),
                                                        Throwable::printStackTrace
                                                )
                                );
                            }));
                        }
                ),

                new SettingsItem(SettingsItem.VIEW_TYPE_ITEM, getString(R.string.settings_strategies_font_size), getString(R.string.settings_strategies_font_size_summary),
                        (parent, view) -> {

                            // open dialog
                            showDialog(AlertsManager.createArticlesTextSize(this));
                        }
                ),

                new SettingsItem(SettingsItem.VIEW_TYPE_DIVIDER, null, null, null),

				/*
				 * CONTENT SETTINGS
				 */
                new SettingsItem(SettingsItem.VIEW_TYPE_TITLE, getString(R.string.settings_title_content_settings), null, null),

                new SettingsItem(SettingsItem.VIEW_TYPE_ITEM, getString(R.string.settings_set_strategies_language), getString(R.string.settings_set_strategies_language_summary),
                        (parent, view) -> {

                            // open dialog
                            String[] values = {"en", "ru", "ar", "pl", "de", "th", "tr", "es", "id", "pt", "ms", "vi", "zh"};
                            // values and titles are parallel arrays: index i in one must match
                            // index i in the other, and both must have the same length, because
                            // the loop reads titles by the values index. id ends as the index of
                            // the stored language, so "de" gives 4, and it stays 0 when nothing
                            // matches.
                            int id = 0;

                            String[] titles = {
                                    getResources().getString(R.string.en_lang),
                                    getResources().getString(R.string.ru_lang),
                                    getResources().getString(R.string.ar_lang),
                                    getResources().getString(R.string.pl_lang),
                                    getResources().getString(R.string.de_lang),
                                    getResources().getString(R.string.th_lang),
                                    getResources().getString(R.string.tr_lang),
                                    getResources().getString(R.string.es_lang),
                                    getResources().getString(R.string.id_lang),
                                    getResources().getString(R.string.pt_lang),
                                    getResources().getString(R.string.ms_lang),
                                    getResources().getString(R.string.vi_lang),
                                    getResources().getString(R.string.zh_lang)
                            };

                            // Each item's id is the language code; that code is what the picker
                            // returns as item_id and what gets saved.
                            ListChoiceItem[] listChoiceItems = new ListChoiceItem[values.length];

                            // Insert data to ListChoiceItem
                            for(int i = 0; i < listChoiceItems.length; i++) {
                                boolean status = LifeInAppProperties.getInstance().strategies_language_preference.equals(values[i]);

                                listChoiceItems[i] =
                                        new ListChoiceItem(
                                                values[i],
                                                titles[i],
                                                status
                                        );

                                if (status) id = i;
                            }

                            // Here the computed index is passed, so the dialog opens on the
                            // current language rather than on the first entry.
                            showDialog(AlertsManager.createOneChoicePickerDialog(this, getString(R.string.settings_set_strategies_language), listChoiceItems, id, (ext, item_id, item_title) -> {
                                getDisposables().add(
                                        Single.just(item_id)
                                                .map(id2 -> {

                                                    // Инициализация и сохранение
                                                    LifeInAppProperties.getInstance().strategies_language_preference = id2;

                                                    PreferencesManager preferencesManager = new PreferencesManager(SettingsActivity.this);
                                                    preferencesManager.setString("strategies_language_preference", id2);
                                                    preferencesManager.commitAll();

                                                    // Require UPDATE!!!!!
                                                    LifeInAppProperties.getInstance().requireStrategiesUpdate = true;

                                                    // requireStrategiesUpdate is raised after saving, in
                                                    // the same IO step, so it is set only once the new
                                                    // language has been stored.
                                                    return item_title;
                                                   })
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(
                                                        title -> Helper.debugPrint("@@ Setting param " + item_title + " is set"),
                                                        Throwable::printStackTrace
                                                )
                                );
                            }));
                        }
                ),

                // glossary language
                new SettingsItem(SettingsItem.VIEW_TYPE_ITEM, getString(R.string.settings_set_glossary_language), getString(R.string.settings_set_glossary_language_summary),
                        (parent, view) -> {

                            // open dialog
                            String[] values = {"en", "ru", "ar"};
                            // Same scheme with three glossary languages: a stored "ru" gives id 1,
                            // and an unlisted code leaves it at 0.
                            int id = 0;

                            String[] titles = {
                                    getResources().getString(R.string.en_lang),
                                    getResources().getString(R.string.ru_lang),
                                    getResources().getString(R.string.ar_lang)
                            };

                            ListChoiceItem[] listChoiceItems = new ListChoiceItem[values.length];

                            // Insert data to ListChoiceItem
                            for(int i = 0; i < listChoiceItems.length; i++) {
                                boolean status = LifeInAppProperties.getInstance().glossary_language_preference.equals(values[i]);

                                listChoiceItems[i] =
                                        new ListChoiceItem(
                                                values[i],
                                                titles[i],
                                                status
                                        );

                                if(status) id = i;
                            }

                            showDialog(AlertsManager.createOneChoicePickerDialog(this, getString(R.string.settings_set_glossary_language), listChoiceItems, id, (ext, item_id, item_title) -> {
                                getDisposables().add(
                                        Single.just(item_id)
                                                .map(id2 -> {

                                                    // Инициализация и сохранение
                                                    LifeInAppProperties.getInstance().glossary_language_preference = id2;

                                                    PreferencesManager preferencesManager = new PreferencesManager(SettingsActivity.this);
                                                    preferencesManager.setString("glossary_language_preference", id2);
                                                    preferencesManager.commitAll();

                                                    // Require UPDATE!!!!!
                                                    LifeInAppProperties.getInstance().requireGlossaryUpdate = true;

                                                    // Stores to glossary_language_preference and raises
                                                    // requireGlossaryUpdate, the glossary counterparts
                                                    // of the strategies branch.
                                                    return item_title;
                                                   })
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(
                                                        title -> Helper.debugPrint("@@ Setting param " + item_title + " is set"),
                                                        Throwable::printStackTrace
                                                )
                                );
                            }));
                        }
                ),

                new SettingsItem(SettingsItem.VIEW_TYPE_BOTTOM_DIVIDER, null, null, null),

        };

        // Basic params
        SmartItemDecoration smartItemDecoration = new SmartItemDecoration(ContextCompat.getDrawable(this, R.drawable.material_list_wp_decorator));

        // Positions of items that get no divider
        List<Integer> list = new ArrayList<>();

        // Collects every position whose type is not VIEW_TYPE_ITEM. For the array above that is 0,
        // 3, 4 and 7, the two titles and two dividers, and the decoration skips them.
        for (int i=0; i<items.length; i++) {
            if (items[i].getType() != SettingsItem.VIEW_TYPE_ITEM) {
                list.add(i);
            }
        }

        smartItemDecoration.setSkipItems(list.toArray(new Integer[0]));
        recyclerView.addItemDecoration(smartItemDecoration);

        // The adapter gets the same array that was scanned for skip positions, so adding, removing
        // or reordering rows changes which positions get a divider.
        recyclerView.setAdapter(new SettingsRecyclerAdapter(items));

    }

    /*
     * Лайфцикл
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupSettingsList, which looks up the toolbar and list by
        // ID.
        setContentView(R.layout.activity_settings);

        setupSettingsList();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button finishes the activity; the call still falls through to the
                // superclass handler and returns its result.
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
