package com.ralnevio.documentreader.demo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.remoteconfig.FetchCallback;
import app.remoteconfig.RfidReadTask;

/**
 * The launcher: fetches the remote config, loads the saved settings into the reader, then opens
 * MainActivity and finishes (RfidReadTask).
 */
public class InitActivity extends AppCompatActivity {
    public static int requestCode;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(new FetchCallback(2, getSharedPreferences("preferences", MODE_PRIVATE), new RfidReadTask(this, 0)));
    }
}
