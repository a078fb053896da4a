/*
 * Shows scan results by hosting a single ScanResultsFragment in the container view, but only after
 * the paid-features base class reports that creation succeeded.
 */
package com.ralnevio.documentreader.demo;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.billing.RegPaidFeaturesActivity;

import app.ui.ScanResultsFragment;

public class ScanResultsActivity extends RegPaidFeaturesActivity {
    public ScanResultsActivity() {
    }

    public final void onCreate(Bundle bundle) {
        this.handleCreate(bundle);
        if (initialized) {
            this.setContentView(R.layout.activity_scan_results);
            // After recreation the FragmentManager restores the tagged fragment itself, so a new
            // one is added only when none with that tag exists; this keeps duplicates from
            // stacking.
            if ((ScanResultsFragment) this.getSupportFragmentManager().findFragmentByTag("scanResultFragmentTag") == null) {
                ScanResultsFragment fragment = new ScanResultsFragment();
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.container, fragment, "scanResultFragmentTag");
                transaction.commit();
            }

        }
    }
}
