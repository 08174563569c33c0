/*
 * Stand-in for saschpe's android-customtabs CustomTabsHelper, which no registry here serves:
 * only the members the app calls, written from its callers.
 */
package saschpe.android.customtabs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

public class CustomTabsHelper {

    /**
     * What opens the page when no custom tab can.
     */
    public interface CustomTabFallback {
        void openUri(Context context, Uri uri);
    }

    /**
     * The stand-in runs no keep-alive service, so the intent is left as it is.
     */
    public static void addKeepAliveExtra(Context context, Intent intent) {
    }

    /**
     * Launches the custom tab; when no activity takes it, the fallback opens the page.
     */
    public static void openCustomTab(Context context, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        try {
            // Unlike the library, no custom-tabs browser is looked up first.
            customTabsIntent.launchUrl(context, uri);
        } catch (ActivityNotFoundException e) {
            if (fallback != null) {
                fallback.openUri(context, uri);
            }
        }
    }
}
