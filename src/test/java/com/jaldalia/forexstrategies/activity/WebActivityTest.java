/*
 * Runs WebActivity on Robolectric's shadow WebView, which records loads and history instead of
 * fetching pages. The tests check that the url extra is loaded and that back steps through page
 * history before finishing. They also check that an error on the main page shows a toast and
 * closes the activity, while a failed sub-resource does neither.
 */
package com.jaldalia.forexstrategies.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaldalia.forexstrategies.AppTest;
import com.jaldalia.forexstrategies.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends AppTest {

    private static WebActivity start(String url) {
        // An explicit intent to WebActivity that carries the page to open in the url extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsUrlAndBackWalksHistoryFirst() {
        WebActivity activity = start("https://example.com/privacy");
        WebView webView = activity.findViewById(R.id.targer_webview);
        assertEquals("https://example.com/privacy", shadowOf(webView).getLastLoadedUrl());

        // the user follows a link on the page
        shadowOf(webView).pushEntryToHistory("https://example.com/privacy");
        // Two history entries make an earlier page available, so the first back should call goBack
        // rather than finish.
        shadowOf(webView).pushEntryToHistory("https://example.com/terms");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // After one goBack there is no earlier entry left, so this back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainPageErrorShowsToastAndCloses() {
        WebActivity activity = start("https://example.com/privacy");
        WebView webView = activity.findViewById(R.id.targer_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Uses the older four-argument overload, with the page's own address as the failing URL,
        // so the error counts as a main-page failure.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://example.com/privacy");

        assertEquals(activity.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedImageOnThePageLeavesItOpen() {
        WebActivity activity = start("https://example.com/privacy");
        WebView webView = activity.findViewById(R.id.targer_webview);
        // an image of the page, not the page itself
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("https://example.com/logo.png") : false);
        // The proxy above answers getUrl with an image address and false for every other call,
        // including isForMainFrame, so the request reads as a page resource. This error object
        // supplies a file-not-found code.
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_FILE_NOT_FOUND;
            }

            @Override
            public CharSequence getDescription() {
                return "not found";
            }
        };

        // This is the request-and-error overload, the one that can tell a page resource apart from
        // the page itself.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, image, error);

        // There is no toast at all, not just a different one.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
