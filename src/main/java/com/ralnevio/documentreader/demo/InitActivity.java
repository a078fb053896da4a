package com.ralnevio.documentreader.demo;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ralnevio.documentreader.demo.report.ReportQueueWorker;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.remoteconfig.FetchCallback;
import app.remoteconfig.RfidReadTask;
import app.util2.AppHelper;

/**
 * The launcher: fetches the remote config, loads the saved settings into the reader, then opens
 * MainActivity and finishes (RfidReadTask).
 */
public class InitActivity extends AppCompatActivity {
    public static int requestCode;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Each start is a launch for the rate prompt, which also counts days from the first one.
        SharedPreferences rate = AppHelper.getRateSharedPreferences(this);
        rate.edit().putInt("android_rate_launch_times", rate.getInt("android_rate_launch_times", 0) + 1).apply();
        if (!rate.contains("android_rate_install_date")) AppHelper.recordInstallDate(this);
        // Anonymous reports whose upload failed wait in "reportQueue"; each start sends them again.
        WorkManager.getInstance(this).enqueueUniqueWork("reportQueue", ExistingWorkPolicy.KEEP,
                new OneTimeWorkRequest.Builder(ReportQueueWorker.class).build());
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(new FetchCallback(2, getSharedPreferences("preferences", MODE_PRIVATE), new RfidReadTask(this, 0)));
    }
}
