/*
 * Hosts one of two log-sending fragments, chosen by the action of the launching Intent. Both Up
 * and Back go through popOrFinish, which pops one level when the back stack holds exactly two
 * entries and otherwise closes the screen.
 */
package com.ralnevio.documentreader.demo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import com.ralnevio.documentreader.R;

import app.ui.BaseActivity;
import app.ui.SendLogsFragment;
import app.ui.SendLogsFragment2;

public class SendLogsActivity extends BaseActivity {
    public SendLogsActivity() {
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (upEnabled) {
            this.setContentView(R.layout.activity_empty_fragment);
            Intent intent = this.getIntent();
            // Fragments are created only on first launch, when there is no saved state, because
            // the FragmentManager restores them after recreation. An unknown action shows no
            // fragment.
            if (bundle == null && intent != null && intent.getAction() != null) {
                SendLogsFragment fragment;
                switch(intent.getAction()) {
                    case "sendLogFromList":
                        this.showFragment(new SendLogsFragment2(), false);
                        break;
                    case "sendSingleLogItem":
                        fragment = new SendLogsFragment();
                        // If logsFullPath is missing, fullLogPath is null; a missing
                        // attachmentSize falls back to 0.
                        fragment.fullLogPath = intent.getStringExtra("logsFullPath");
                        fragment.attachmentSize = intent.getLongExtra("attachmentSize", 0L);
                        this.showFragment(fragment, false);
                }

            }
        }
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home
        if (item.getItemId() == 16908332) {
            this.popOrFinish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public final void onBackPressed() {
        this.popOrFinish();
    }

    public final void popOrFinish() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        int backStack = fragmentManager.getBackStackEntryCount();
        // Pops only when there are exactly two entries and state is not yet saved, since popping
        // after state is saved throws IllegalStateException. Example: a count of 2 pops down to 1,
        // while 0, 1 or 3 entries finish the activity.
        if (backStack == 2 && !fragmentManager.isStateSaved()) {
            FragmentManager manager = this.getSupportFragmentManager();
            manager.popBackStack();
        } else {
            this.finish();
        }

    }
}
