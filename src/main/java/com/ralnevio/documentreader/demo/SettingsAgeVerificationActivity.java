/*
 * Shows the age-verification settings as a RecyclerView driven by a SettingsAdapter. On pause it
 * passes the private "preferences" store to PreferenceUtils.applyPreferences. onCreate must get
 * past the upEnabled check before onPause runs, because that is the only place prefs is assigned.
 */
package com.ralnevio.documentreader.demo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

import java.util.ArrayList;
import java.util.List;

import settings.PreferenceUtils;
import kotlin.jvm.internal.Intrinsics;

import app.results.SettingsAdapter;
import app.ui.BaseActivity;
import app.ui.binding.RecyclerViewBinding;

public final class SettingsAgeVerificationActivity extends BaseActivity {
    public RecyclerViewBinding binding;
    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When the base class leaves upEnabled false, no view, binding or prefs is set up.
        if (!upEnabled) {
            return;
        }
        RecyclerViewBinding inflatedBinding = RecyclerViewBinding.inflate(getLayoutInflater(), null);
        this.binding = inflatedBinding;
        setContentView(inflatedBinding.rootView);
        setTitle(R.string.strAgeVerification);
        SharedPreferences sharedPreferences = getSharedPreferences("preferences", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(App\u2026ences.NAME, MODE_PRIVATE)");
        // Kept for onPause; this is the same private "preferences" file the other settings screens
        // here open.
        this.prefs = sharedPreferences;
        ArrayList items = new ArrayList();
        RecyclerViewBinding recyclerViewBinding = this.binding;
        if (recyclerViewBinding != null) {
            // The one-argument constructor gives a vertical list that is not reversed.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerViewBinding.recyclerView.setLayoutManager(linearLayoutManager);
            RecyclerViewBinding recyclerViewBinding2 = this.binding;
            if (recyclerViewBinding2 != null) {
                RecyclerView recyclerView = recyclerViewBinding2.recyclerView;
                recyclerView.setAdapter(new SettingsAdapter(items));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Every options item, not only Up, navigates back.
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // prefs is still null if onCreate returned early; in that case this throws
        // UninitializedPropertyAccessException.
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences != null) {
            PreferenceUtils.applyPreferences(sharedPreferences);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
    }
}
