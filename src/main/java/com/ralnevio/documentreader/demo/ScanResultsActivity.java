package com.ralnevio.documentreader.demo;

import android.os.Bundle;

import androidx.fragment.app.a_2;
import androidx.fragment.app.q0_2;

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
            // A new fragment is added only when the lookup under "scanResultFragmentTag" returns
            // null. The tag given to the transaction below must stay identical to this lookup
            // string.
            if ((ScanResultsFragment) this.t().C("scanResultFragmentTag") == null) {
                ScanResultsFragment fragment = new ScanResultsFragment();
                q0_2 fragmentManager = this.t();
                a_2 transaction = new a_2(fragmentManager);
                transaction.f(R.id.container, fragment, "scanResultFragmentTag", 1);
                transaction.d(false);
            }

        }
    }
}
