/*
 * Holds app-wide runtime state in one lazily created shared object: preference strings, launch and
 * promo counters, and favorites-tab filter values. All are public mutable fields that start as "",
 * 0 or false until code such as PreferencesManager.sync fills them.
 */
package com.jaldalia.forexstrategies.code;

public class LifeInAppProperties {
    //properties
    public String device_id = "";

    public boolean requireStrategiesUpdate = false;
    public boolean requireGlossaryUpdate = false;

    // intro showed
    public boolean introShowed = false;

    public int launchCounter = 0;

    public int recommended_block_status = 0;

    // promo-events
    public int winterPromoStatus = 0;
    public int telegramPromoStatus = 0;

    public boolean displayRecommendedBlockInList = false;

    // preferences
    public String strategies_language_preference = "";
    public String glossary_language_preference = "";
    public String amount_of_strategies_preference = "";
    public String amount_of_glossary_preference = "";
    public String default_tab_preference = "";
    public String strategies_font_size = "";

    // filters (favorites tab)
    public boolean changeFavoritesList = false;
    public String favoritesSearchRequest = "";
    public int filterSortBy = 0;
    public int filterSortType = 0;
    public int filterTimeframe = 0;

    // prevent create multiple instances
    private static LifeInAppProperties instance;

    /**
     * Synchronized, so two threads making the first call still end up with the same single
     * instance.
     */
    public static synchronized LifeInAppProperties getInstance() {
        if (instance == null) {
            instance = new LifeInAppProperties();
        }
        return instance;
    }

    /**
     * Protected, so code outside this package that is not a subclass must use getInstance.
     */
    protected LifeInAppProperties() {}
}
