package com.ralnevio.documentreader.demo;

import android.content.Intent;
import android.os.Bundle;

import com.ralnevio.documentreader.R;

public class SendLogActivity extends FragmentContainerActivity {

    /**
     * Back always closes this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final Intent intent = getIntent();

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would duplicate it. Missing extras give null and 0.
        if (savedInstanceState == null) {
            if (intent != null) {
                final SendLogFragment fragment = new SendLogFragment();
                fragment.logsFullPath = intent.getStringExtra("logsFullPath");
                fragment.attachmentSize = intent.getLongExtra("attachmentSize", 0);
                showFragment(R.id.fragmentContainer, fragment);
            }
        }
    }
}
