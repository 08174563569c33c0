package com.jaldalia.forexstrategies.code;

import com.google.firebase.messaging.FirebaseMessaging;
import com.jaldalia.forexstrategies.MainApp;
import com.jaldalia.forexstrategies.R;

public class NotificationsSubscribeManager {
    public static final int TYPE_CUSTOM = 4;

    /**
     * Subscribe to all topics
     */
    public static void initSubscriptions() {
        // The language comes from the in-memory preference, so this must run after
        // PreferencesManager.sync, or the topic is built from an empty string.
        initSubscriptions(Helper.getNotifLang(LifeInAppProperties.getInstance()
                .strategies_language_preference));
    }

    /**
     * Ignore all subscribed topics
     */
    public static void initUnsubscribe() {
        initUnsubscribe(Helper.getNotifLang(LifeInAppProperties.getInstance()
                .strategies_language_preference));
    }

    /**
     *
     * @param type (custom 4)
     */
    public static void subscribeToTopic(int type) {
        updateTopicSubscription(type, null, Helper.getNotifLang(LifeInAppProperties.getInstance()
                .strategies_language_preference), true);
    }

    /**
     *
     * @param type (custom 4)
     */
    public static void unsubscribeFromTopic(int type) {
        updateTopicSubscription(type, null, Helper.getNotifLang(LifeInAppProperties.getInstance()
                .strategies_language_preference), false);
    }

    /**
     *
     * @param lang notification language
     */
    public static void initSubscriptions(String lang) {
        Helper.debugPrint("=== [INITIALIZING SUBSCRIPTIONS] ===");
        subscribeToTopic(TYPE_CUSTOM, null, lang);
    }

    /**
     *
     * @param lang notification language
     */
    public static void initUnsubscribe(String lang) {
        Helper.debugPrint("=== [INITIALIZATION OF UNSUBSCRIBE] ===");
        unsubscribeFromTopic(TYPE_CUSTOM, null, lang);
    }

    /**
     *
     * @param type (custom 4)
     * @param subcat optional subcategory of the topic
     */
    public static void subscribeToTopic(int type, String subcat) {
        updateTopicSubscription(type, subcat,
                Helper.getNotifLang(LifeInAppProperties.getInstance().strategies_language_preference),
                true);
    }

    /**
     *
     * @param type (custom 4)
     * @param subcat optional subcategory of the topic
     */
    public static void unsubscribeFromTopic(int type, String subcat) {
        updateTopicSubscription(type, subcat,
                Helper.getNotifLang(LifeInAppProperties.getInstance().strategies_language_preference),
                false);
    }

    /**
     *
     * @param type (custom 4)
     * @param subcat optional subcategory of the topic
     * @param lang notification language
     */
    public static void subscribeToTopic(int type, String subcat, String lang) {
        updateTopicSubscription(type, subcat, lang, true);
    }

    /**
     *
     * @param type (custom 4)
     * @param subcat optional subcategory of the topic
     * @param lang notification language
     */
    public static void unsubscribeFromTopic(int type, String subcat, String lang) {
        updateTopicSubscription(type, subcat, lang, false);
    }

    /**
     *
     * @param type (custom 4)
     * @param subcat optional subcategory of the topic
     * @param lang notification language
     * @param isAdd If TRUE - subscribe; FALSE - unsubscribe
     */
    private static void updateTopicSubscription(int type, String subcat, String lang, boolean isAdd) {
        // Topic name layout: "release-", then "strategies-custom-" only for TYPE_CUSTOM, then
        // "subcat-" when subcat is non-null, then lang. For example, type 4 with subcat null and
        // lang "en" gives "release-strategies-custom-en". Subscribe and unsubscribe must build
        // identical names, or an unsubscribe will miss its topic.
        String topic = "release-"
                + (type == TYPE_CUSTOM ? "strategies-custom-" : "")
                + (subcat != null ? subcat + "-" : "")
                + lang;

        // The Firebase calls are asynchronous and this method returns at once. The results are
        // only logged and never reported to the caller.
        if (isAdd) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnCompleteListener(task -> Helper.debugPrint("=== [SUCCESS] subscribe to topic: " + topic))
                    .addOnFailureListener(e -> Helper.debugPrint("=== [FAIL] subscribe to topic: " + topic));
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                    .addOnCompleteListener(task -> Helper.debugPrint("=== [SUCCESS] unsubscribe to topic: " + topic))
                    .addOnFailureListener(e -> Helper.debugPrint("=== [FAIL] unsubscribe to topic: " + topic));
        }

        // This log line is written right after the request is issued, so it usually appears before
        // the SUCCESS or FAIL line from the listeners.
        Helper.debugPrint("=== [START] " + (isAdd ? "subscribe" : "unsubscribe") + " to topic: " + topic);
    }

    /**
     * Force unsubscribe
     */
    public static void initForceUnsubscribe() {
        Helper.debugPrint("=== [INITIALIZATION OF FORCE UNSUBSCRIBE] ===");
        // Uses the currently stored language. A topic subscribed under an earlier language stays
        // subscribed.
        unsubscribeFromTopic(TYPE_CUSTOM);
    }

    /**
     * @return subcategory used in the channel id
     */
    public static String getPackageId() {
        return "custom";
    }

    /**
     * @return channel_id
     */
    public static String getChannelIdByType(int type) {
        // The type argument is ignored, so every type maps to the same channel: the package name
        // followed by ".custom".
        return MainApp.applicationContext.getPackageName() + "." + getPackageId();
    }

    /**
     * <b>Label for additional events</b>
     * @return Label string
     */
    public static String getLabel() {
        return MainApp.applicationContext.getString(R.string.additional_events);
    }

    /**
     * <b>Default label for all new events</b>
     * @return Label string
     */
    public static String getMultiLabel() {
        return MainApp.applicationContext.getString(R.string.new_events);
    }

    /**
     * <b>Label with the count of new events</b>
     * @return Label string
     */
    public static String getCountLabel(int count) {
        return MainApp.applicationContext.getString(R.string.new_events_count, count);
    }
}
