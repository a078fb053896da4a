package com.ralnevio.documentreader.demo.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.report.BackgroundUtil;
import app.report.ResultCallback;

import app.util2.AppHelper;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads every folder name stored under "reportQueue" one at a time and writes back only the
 * entries whose upload did not report 1.
 */
public class ReportQueueWorker extends Worker {

    public final SharedPreferences preferences;

    public ReportQueueWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        preferences = getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d("ZendeskQueueWorker", "Start check report queue");

        String preferenceQueue = preferences.getString("reportQueue", null);
        // A missing key means nothing has been queued yet, so there is nothing to send.
        if (preferenceQueue == null) {
            Log.d("ZendeskQueueWorker", "Finish. No reports in queue");
            return Result.success();
        }
        JSONArray queue = null;
        try {
            // A stored string that cannot be parsed is treated like an empty queue; the key is
            // left unchanged.
            queue = new JSONArray(preferenceQueue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (queue == null || queue.length() == 0) {
            Log.d("ZendeskQueueWorker", "Finish. No reports in queue (array null or empty)");
            return Result.success();
        }

        // Single-element array so the callback lambda can change a captured value.
        int[] someCounter = {0};
        JSONArray newQueue = new JSONArray();
        for (int i = 0; i < queue.length(); i++) {
            String dirName = queue.optString(i);

            // A new latch per entry, so each upload finishes before the next one starts.
            CountDownLatch countDownLatch = new CountDownLatch(1);

            Log.d("ZendeskQueueWorker", "start for dir: " + dirName);
            String sourcePath = AppHelper.zipFolder(dirName, false);
            final File source = new File(sourcePath);
            JSONObject metadata = new JSONObject();
            try {
                metadata.put("workingDir", "MobileData");
                metadata.put("hostName", preferences.getString("ftpHost", "uploads.example"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BackgroundUtil.submitInBackground(
                    getApplicationContext(), source,
                    metadata, new ResultCallback() {
                        // The upload's outcome as this worker counts it: 1 when it went through.
                        public void onError(String result, String message, boolean success) { int integer = success ? 1 : 0;
                        if (integer == 1) {
                            someCounter[0]++;
                        }
                        countDownLatch.countDown();
                    }
                        public void onPercent(int percent) { }
                    });

            int oldSomeCounter = someCounter[0];

            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // An unchanged counter means the callback did not report 1, so this folder stays
            // queued for the next run.
            if (oldSomeCounter == someCounter[0]) {
                //non success
                newQueue.put(dirName);
            }

        }
        String newStringQueue = newQueue.toString();
        Log.d("ZendeskQueueWorker", "New queue: " + newStringQueue);
        // Replaces the whole queue with the entries still pending. With 3 entries and 2 successes,
        // 1 remains.
        preferences.edit()
                .putString("reportQueue", newStringQueue)
                .apply();
        Log.d("ZendeskQueueWorker", "finish check report queue");

        // Succeeds only when every entry reported 1. Otherwise WorkManager runs the worker again
        // later.
        if(someCounter[0] == queue.length()){
            return Result.success();
        }
        return Result.retry();
    }

}
