package com.jaldalia.forexstrategies.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.code.base.BaseActivity;

/**
 * Intro screen that MainActivity.launchIntroScreen opens; its button goes on to the main screen.
 */
public class IntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // Finishing here keeps back on the main screen from returning to the intro.
        findViewById(R.id.introStartButton).setOnClickListener(view -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
