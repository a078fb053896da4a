/*
 * Hosts a SendLogsFragment, giving it the log path and attachment size from the starting intent's
 * "logsFullPath" and "attachmentSize" extras. The fragment is created only when there is no saved
 * state and an intent is present. Back simply finishes.
 */
package com.ralnevio.documentreader.demo;

import android.content.Intent;
import android.os.Bundle;

import com.ralnevio.documentreader.R;

import app.ui.BaseActivity;
import app.ui.SendLogsFragment;

public class SendLogActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // Finishes directly instead of running the superclass back handling.
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final Intent intent = getIntent();

        if (savedInstanceState == null) {
            if (intent != null) {
                final SendLogsFragment fragment = new SendLogsFragment();
                fragment.fullLogPath = intent.getStringExtra("logsFullPath");
                // A missing path extra gives null, and a missing size extra gives 0.
                fragment.attachmentSize = intent.getLongExtra("attachmentSize", 0);
                showFragment(fragment, false);
            }
        }
    }
}
