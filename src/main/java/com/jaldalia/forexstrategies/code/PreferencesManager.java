/*
 * Wraps the app's default SharedPreferences. The typed setters write values with apply.
 * setDefaults fills in any missing keys on first use. sync copies the stored strings and ints into
 * the LifeInAppProperties singleton, so other code can read fields instead of the store.
 * setDefaults always ends with sync, directly or through commitAll, so after it runs the singleton
 * matches the store. pushLaunchCounter updates the counter in both places at once.
 */
package com.jaldalia.forexstrategies.code;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jaldalia.forexstrategies.MainApp;

import java.util.Arrays;
import java.util.Locale;

public class PreferencesManager {
    /**
     * Both constructors point this at the same default preferences file; they differ only in which
     * context resolves it.
     */
    private SharedPreferences preferences;

    public PreferencesManager() {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(MainApp.applicationContext);
    }

    public PreferencesManager(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Copies the stored values into the LifeInAppProperties singleton. Missing keys become "" or
     * 0. Boolean flags are not copied here.
     */
    public static void sync(SharedPreferences preferences) {
        LifeInAppProperties prop = LifeInAppProperties.getInstance();
        prop.default_tab_preference = preferences.getString("default_tab_preference", "");
        prop.strategies_language_preference = preferences.getString("strategies_language_preference", "");
        prop.glossary_language_preference = preferences.getString("glossary_language_preference", "");
        prop.amount_of_strategies_preference = preferences.getString("amount_of_strategies_preference", "");
        prop.amount_of_glossary_preference = preferences.getString("amount_of_glossary_preference", "");
        prop.strategies_font_size = preferences.getString("strategies_font_size", "");

        prop.recommended_block_status = preferences.getInt("recommended_block_status", 0);
        prop.launchCounter = preferences.getInt("launchCounter", 0);

        // Promo keys come from the constants declared at the end of the class, the same ones
        // setDefaults writes.
        prop.winterPromoStatus = preferences.getInt(WINTER_PROMO_STATUS_KEY, 0);
        prop.telegramPromoStatus = preferences.getInt(TELEGRAM_PROMO_USED_KEY, 0);
    }

    /**
     * Calls commit on a fresh editor, then reloads the singleton from the store.
     */
    public void commitAll() {
        preferences.edit().commit();
        sync(preferences);
    }

    public int getInteger(String name) {
        // A missing key reads as 0, the same fallback sync uses.
        return preferences.getInt(name, 0);
    }

    public String getString(String name) {
        return preferences.getString(name, "");
    }

    /**
     * On a store with no counter this writes 0 and logs first_open. Otherwise it adds one, so a
     * stored 4 becomes 5, and mirrors the new value on the singleton.
     */
    public void pushLaunchCounter() {
        if (!preferences.contains("launchCounter")) {
            setInteger("launchCounter", 0);
            LifeInAppProperties.getInstance().launchCounter = 0;

            // log first_open event
            MainApp.amplitudeLog("first_open");
        } else {
            int launchCounter = getInteger("launchCounter");
            launchCounter++;
            setInteger("launchCounter", launchCounter);
            LifeInAppProperties.getInstance().launchCounter = launchCounter;
        }
    }

    public void setBoolean(String name, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(name, value);

        // apply updates the in-memory map at once and writes to disk in the background, so the
        // getters see the new value immediately.
        editor.apply();
    }

    /**
     * Only keys that are absent get written, so existing user choices are kept. commitChanges is
     * set only for the language and amount keys. If only the other keys were missing, the method
     * ends with sync alone.
     */
    public void setDefaults() {
        boolean commitChanges = false;

        if (!preferences.contains("strategies_language_preference")) {
            String lang = Helper.getLanguage();
            // The strategies language comes from Helper.getLanguage and must be one of 13 listed
            // codes. The glossary language uses the locale and only "en", "ru" and "ar". So a
            // device language of "de" gives "de" for strategies and "en" for the glossary.
            if (Arrays.asList("en", "ru", "ar", "pl", "de", "th", "tr", "es", "id", "pt", "ms", "vi", "zh").contains(lang)) {
                setString("strategies_language_preference", lang);
            } else {
                setString("strategies_language_preference", "en");
            }

            commitChanges = true;
        }
        if (!preferences.contains("glossary_language_preference")) {
            String lang = Locale.getDefault().getLanguage();
            if (Arrays.asList("en", "ru", "ar").contains(lang)) {
                setString("glossary_language_preference", lang);
            } else {
                setString("glossary_language_preference", "en");
            }

            commitChanges = true;
        }
        if (!preferences.contains("default_tab_preference")) {
            setString("default_tab_preference", "1");
        }
        if (!preferences.contains("amount_of_strategies_preference")) {
            setString("amount_of_strategies_preference", "15");

            commitChanges = true;
        }
        if (!preferences.contains("amount_of_glossary_preference")) {
            setString("amount_of_glossary_preference", "30");

            commitChanges = true;
        }
        if (!preferences.contains("strategies_font_size")) {
            setString("strategies_font_size", "14");
        }

        if (!preferences.contains("recommended_block_status")) {
            setInteger("recommended_block_status", 0);
        }

        // This check matches the one in pushLaunchCounter. The first to run on a fresh store
        // writes the key, which apply makes visible at once, so first_open is logged a single
        // time.
        if (!preferences.contains("launchCounter")) {
            setInteger("launchCounter", 0);
            LifeInAppProperties.getInstance().launchCounter = 0;

            // log first_open event
            MainApp.amplitudeLog("first_open");
        }

        if (!preferences.contains(WINTER_PROMO_STATUS_KEY)) {
            setInteger(WINTER_PROMO_STATUS_KEY, 0);
        }

        if (!preferences.contains(TELEGRAM_PROMO_USED_KEY)) {
            setInteger(TELEGRAM_PROMO_USED_KEY, 0);
        }

        // Either branch refreshes the singleton from the store.
        if (commitChanges) {
            commitAll();
        } else {
            sync(preferences);
        }
    }

    public void setInteger(String name, int value) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(name, value);

        editor.apply();
    }

    public void setRecommendedStatus(int status) {
        // The write and commitAll, with its synchronous commit, run on a new thread rather than
        // the caller's.
        new Thread(() -> {
            setInteger("recommended_block_status", status);
            commitAll();
        }).start();
    }

    public void setString(String name, String value) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(name, value);

        editor.apply();
    }

    /**
     * Key names shared by sync and setDefaults.
     */
    public static final String WINTER_PROMO_STATUS_KEY = "winter_promo_status";
    public static final String TELEGRAM_PROMO_USED_KEY = "telegram_promo";
}
