package com.jaldalia.forexstrategies.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.code.BrandingData;
import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.base.BaseActivity;
import com.jaldalia.forexstrategies.code.objects.AboutResourceElement;
import com.jaldalia.forexstrategies.code.utils.LFSmartUrlUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * About screen: the app version, the links of BrandingData.getAboutResources and the copyright.
 */
public class AboutActivity extends BaseActivity {

    /**
     * getSupportActionBar can return null, hence the check; the up arrow shown here is handled in
     * onOptionsItemSelected.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(R.string.about_activity_title);
        }
    }

    /**
     * A type other than the two cases falls through the switch and does nothing.
     */
    private void openResource(AboutResourceElement resource) {
        switch (resource.getType()) {
            case AboutResourceElement.TYPE_PLAY_STORE_DEV:
                try {
                    // The market: scheme throws ActivityNotFoundException when no installed app
                    // handles it; the same developer page is then opened as a web address instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=" + resource.getValue())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + resource.getValue())));
                }
                break;

            case AboutResourceElement.TYPE_IN_APP_BROWSER_LF:
                // The link takes the actual domain before it opens in the in-app browser.
                getDisposables().add(LFSmartUrlUtils.getActualDomain()
                        .flatMap(domain -> LFSmartUrlUtils.getPreparedLink(domain, resource.getValue()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(url -> {
                            // observeOn puts this on the main thread. The prepared link travels
                            // under the "url" extra, which AboutActivityTest reads back. A failed
                            // lookup only prints its stack trace, so the click then opens nothing.
                            Intent intent = new Intent(this, WebActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }, Throwable::printStackTrace));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        setupToolbar();

        TextView versionView = findViewById(R.id.aboutVersionView);
        versionView.setText(Helper.getAppVersion());

        LinearLayout linksView = findViewById(R.id.aboutLinksView);
        // Links appear in the list's order, each padded 12 dp above and below; each listener
        // captures its own iteration's resource.
        for (AboutResourceElement resource : BrandingData.getAboutResources()) {
            TextView linkView = new TextView(this);
            linkView.setText(resource.getName());
            linkView.setPadding(0, Helper.getDp(12), 0, Helper.getDp(12));
            linkView.setOnClickListener(view -> openResource(resource));
            linksView.addView(linkView);
        }

        TextView copyrightView = findViewById(R.id.aboutCopyrightView);
        copyrightView.setText(BrandingData.getCopyright());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home; super still runs after finish, and its result
        // is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
