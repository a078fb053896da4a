package com.ralnevio.documentreader.demo;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ralnevio.documentreader.R;

import app.ui.BaseActivity;
import app.ui.MainPagerAdapter;
import settings.PreferenceUtils;

/**
 * RFID settings: a procedures tab and a data groups tab over the reader's RFID scenario, which is
 * stored in the prefs when the screen pauses.
 */
public final class SettingsRFIDActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!upEnabled) {
            return;
        }
        setContentView(R.layout.settings_rfid_datagroups_layout);
        setTitle(R.string.strRFIDSettings);
        ViewPager2 viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new MainPagerAdapter(this));
        new TabLayoutMediator((TabLayout) findViewById(R.id.tabs), viewPager,
                (tab, position) -> tab.setText(position == 0 ? R.string.strRfidProcedures : R.string.strDatagroups)).attach();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        super.onPause();
        PreferenceUtils.applyPreferences(getSharedPreferences("preferences", 0));
    }
}
