/*
 * Stand-in for saschpe's android-customtabs WebViewFallback, which no registry here serves:
 * it opens the page in a browser intent.
 */
package saschpe.android.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebViewFallback implements CustomTabsHelper.CustomTabFallback {

    @Override
    public void openUri(Context context, Uri uri) {
        // The library opens its own WebView activity instead.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
