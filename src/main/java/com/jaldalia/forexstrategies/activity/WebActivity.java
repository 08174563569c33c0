/*
 * Loads the address passed in the "url" extra into a WebView under a toolbar with a progress bar.
 * onCreate finds the views and sets up the toolbar, then initWebView resumes WebView timers,
 * starts loading and installs a client that shows the progress bar while a page loads and closes
 * the activity on a main-page load error. Back steps through the WebView history before leaving,
 * home closes with a fade, and onDestroy tears the WebView down through destroyWebView.
 */
package com.jaldalia.forexstrategies.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jaldalia.forexstrategies.R;

public class WebActivity extends AppCompatActivity {
    /**
     * Read from the "url" extra in onCreate; null when the extra is missing.
     */
    protected String urlString;
    protected WebView mWebView;
    protected FrameLayout mWebViewBox;
    protected Toolbar toolbar;
    protected ProgressBar mProgressBar;

    /**
     * Tears down the WebView: detach from its container, clear history and cache, blank the page,
     * stop timers and destroy it. pauseTimers is process-wide, and initWebView resumes them.
     */
    public void destroyWebView() {
        // Detach first so the WebView is out of the layout before it is cleared and destroyed.
        mWebViewBox.removeAllViews();
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            if (Build.VERSION.SDK_INT < 18) {
                mWebView.clearView();
            } else {
                mWebView.loadUrl("about:blank");
            }
            mWebView.freeMemory();
            mWebView.pauseTimers();
            mWebView.destroy();
            mWebView = null;
        }
    }

    protected void goFinish() {
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    protected void initElements() {
        toolbar = findViewById(R.id.web_toolbar);
        mWebViewBox = findViewById(R.id.content_view_web);
        mWebView = findViewById(R.id.targer_webview);
        mProgressBar = findViewById(R.id.toolbar_progress_bar);
    }

    protected void initToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
        }
    }

    protected void initWebView() {
        // Without this, a pause left by an earlier destroyWebView would keep JavaScript timers
        // stopped in this WebView.
        mWebView.resumeTimers();
        mWebView.loadUrl(urlString);

        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // The package name is appended to the default agent, e.g. "<default agent>;
        // app:com.jaldalia.forexstrategies".
        mWebSettings.setUserAgentString(mWebSettings.getUserAgentString() + "; app:" + getApplicationContext().getPackageName());

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                try {
                    // The null check covers callbacks arriving after onDestroy has cleared
                    // mProgressBar.
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                try {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Failures on URLs containing .js or .css, in any letter case, are ignored so a
                // missing script or stylesheet leaves the page up; contains also matches names
                // such as .json. Any other failure blanks the WebView, shows a toast and closes
                // the activity.
                if (failingUrl.toLowerCase().contains(".js") || failingUrl.toLowerCase().contains(".css")) {
                    // do nothing
                } else {
                    view.stopLoading();
                    view.loadData("", "text/html", "utf-8");
                    Toast.makeText(WebActivity.this, getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                    goFinish();
                }

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // On API 23 and later this overload receives the error and forwards it to the older
            // one, so one handler covers both. Only the page itself is forwarded; a failed image or
            // other subresource leaves the page open.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method
                if (req.isForMainFrame())
                    onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // mWebView is null after destroyWebView, and then back behaves as usual.
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);


        Bundle extras = getIntent().getExtras();
        // Without a url the activity finishes, but the initialization below still runs with
        // urlString null.
        if (extras != null && extras.getString("url") != null) {
            urlString = extras.getString("url");
        } else {
            goFinish();
        }

        initElements();
        initToolbar();
        initWebView();

    }

    @Override
    protected void onDestroy() {
        // Release view references and destroy the WebView before the superclass teardown runs.
        toolbar = null;
        mProgressBar = null;
        destroyWebView();
        mWebViewBox = null;

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home closes with the fade transition and consumes the event; other items go to the
        // superclass.
        if (id == android.R.id.home) {
            goFinish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
