/*
 * Sets up app-wide state once per process when the application is created. onCreate publishes the
 * application context to a static field, applies preference defaults, builds a device id,
 * configures Firebase from decoded build-config values, then starts the analytics SDKs and the
 * Picasso singleton. The Amplitude, device-id, Google Analytics and Yandex steps catch and print
 * their own exceptions, so a failure there does not stop the remaining steps.
 */
package com.jaldalia.forexstrategies;

import android.content.Context;
import android.provider.Settings;

import androidx.multidex.MultiDexApplication;

import com.amplitude.api.Amplitude;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.LifeInAppProperties;
import com.jaldalia.forexstrategies.code.NotificationsSubscribeManager;
import com.jaldalia.forexstrategies.code.PreferencesManager;
import com.jaldalia.forexstrategies.code.utils.GradleUtils;
import com.squareup.picasso.Picasso;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class MainApp extends MultiDexApplication {
    /**
     * Assigned at the very start of onCreate so code run later can read a non-null context;
     * volatile makes the write visible to other threads.
     */
    public static volatile Context applicationContext = null;

    private void initAmplitude()
    {
        try {
            // The key is decoded with GradleUtils.fromBase64 first; any exception is caught below,
            // so startup continues without Amplitude.
            Amplitude.getInstance().initialize(this, GradleUtils.fromBase64(BuildConfig.AMPLITUDE_ANALYTICS_API_KEY)).enableForegroundTracking(this);
            // disable session start/end tracking
            Amplitude.getInstance().trackSessionEvents(false);
        } catch (Exception e) {
            Helper.debugPrint("[Amplitude]: initialization fail");
            e.printStackTrace();
        }
    }

    /**
     * Static so any code can log; exceptions are printed and swallowed, so a logging failure never
     * reaches the caller.
     */
    public static void amplitudeLog(String event)
    {
        try {
            Helper.debugPrint("[Amplitude]: " + event + " log");
            Amplitude.getInstance().logEvent(event);
        } catch (Exception e) {
            Helper.debugPrint("[Amplitude]: log fail");
            e.printStackTrace();
        }
    }

    private void initFirebase()
    {
        // Every option is decoded from a BuildConfig field; there is no try/catch, so an exception
        // here or in initializeApp propagates out of onCreate.
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApplicationId(GradleUtils.fromBase64(BuildConfig.FIREBASE_APP_ID))
                .setApiKey(GradleUtils.fromBase64(BuildConfig.FIREBASE_APP_KEY))
                .setDatabaseUrl(GradleUtils.fromBase64(BuildConfig.FIREBASE_DATABASE_URL))
                .setStorageBucket(GradleUtils.fromBase64(BuildConfig.FIREBASE_STORAGE_BUCKET))
                .setProjectId(GradleUtils.fromBase64(BuildConfig.FIREBASE_PROJECT_ID))
                .setGcmSenderId(GradleUtils.fromBase64(BuildConfig.FIREBASE_GCM_SENDER_ID))
                .build();

        FirebaseApp.initializeApp(this, options);

        // Runs only after initializeApp has returned.
        NotificationsSubscribeManager.initSubscriptions();
    }

    private void initPreferences()
    {
        new PreferencesManager().setDefaults();
    }

    private void initDeviceId()
    {
        try {
            LifeInAppProperties instance = LifeInAppProperties.getInstance();
            // The id is VOTE_PREFIX followed by ANDROID_ID; if getString returned null, string
            // concatenation would append the text "null".
            instance.device_id = BuildConfig.VOTE_PREFIX + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();

        // Preferences and device id are set before Firebase, and Amplitude is initialized before
        // its first session_start event is logged.
        initPreferences();
        initDeviceId();
        initFirebase();

        if (BuildConfig.ENABLE_AMPLITUDE_ANALYTICS) {
            initAmplitude();
            amplitudeLog("session_start");

        }

        setGoogleAnalytics();
        setYandexMetrica();

        // The singleton can be set only once, so it is installed at process start, ahead of any
        // Picasso use.
        Picasso.Builder builder = new Picasso.Builder(this);
        Picasso.setSingletonInstance(builder.build());
    }

    protected void setGoogleAnalytics() {
        // An empty decoded tracker id skips Google Analytics setup entirely.
        if (GradleUtils.fromBase64(BuildConfig.GOOGLE_ANALYTICS_TRACKER_ID).equals(""))
            return;

        try {
            GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(this);
            // Hits are dispatched every 30 seconds; the tracker reports exceptions and activities
            // but does not collect the advertising id.
            googleAnalytics.setLocalDispatchPeriod(30);
            Tracker tracker = googleAnalytics.newTracker(
                    GradleUtils.fromBase64(BuildConfig.GOOGLE_ANALYTICS_TRACKER_ID));
            tracker.enableExceptionReporting(true);
            tracker.enableAutoActivityTracking(true);
            tracker.enableAdvertisingIdCollection(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setYandexMetrica() {
        try {
            YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(GradleUtils.fromBase64(BuildConfig.YANDEX_METRICA_API_KEY))
                    .build();

            // Activation must come before auto-tracking is enabled.
            YandexMetrica.activate(getApplicationContext(), config);

            YandexMetrica.enableActivityAutoTracking(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
