package com.ralnevio.documentreader.demo.billing;

import android.content.Intent;
import android.os.Bundle;

import com.ralnevio.documentreader.demo.InitActivity;
import com.ralnevio.documentreader.demo.MainActivity;

import app.ui.BaseActivity;

/**
 * Base of the screens behind the start (menu, results, purchase). They need the app started
 * through its launcher in this process (remote config fetched, settings loaded, reader set up):
 * when Android recreates one of them directly, the launcher is opened again and the screen ends.
 */
public abstract class RegPaidFeaturesActivity extends BaseActivity {
    public boolean initialized;

    public void handleCreate(Bundle bundle) {
        super.onCreate(bundle);
        initialized = MainActivity.started;
        if (!initialized) {
            startActivity(new Intent(this, InitActivity.class));
            finish();
        }
    }
}
