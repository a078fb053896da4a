package com.ralnevio.documentreader.demo.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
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
 * Uploads one zipped folder given by the "dirName" input and appends it to the shared
 * "reportQueue" when the callback reports 1.
 */
public class ReportWorker extends Worker {

    public final SharedPreferences preferences;

    public ReportWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        preferences = getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data inputData = getInputData();
        final String dirName = inputData.getString("dirName");
        // Holds the callback value so it can be read after the latch opens. A lambda cannot assign
        // a plain local.
        final Object[] someFlag = new Object[1];

        CountDownLatch countDownLatch = new CountDownLatch(1);

        Log.d("ReportWorker", "start for dir: " + dirName);
        String sourcePath = AppHelper.zipFolder(dirName, false);
        final File source = new File(sourcePath);
        JSONObject metadata = new JSONObject();
        try {
            metadata.put("workingDir", "MobileData");
            metadata.put("hostName", preferences.getString("ftpHost", "uploads.example"));
        } catch (Exception e) {
            Log.d("ReportWorker", e.toString());
        }
        BackgroundUtil.submitInBackground(getApplicationContext(), source, metadata, new ResultCallback() {
            // The upload's outcome as this worker counts it: 1 when it failed, so it is queued.
            public void onError(String result, String message, boolean success) { Integer integer = success ? 0 : 1;
            someFlag[0] = integer;
            countDownLatch.countDown();
        }
            public void onPercent(int percent) { }
        });

        try {
            // Blocks the worker thread until the callback has stored its value in someFlag.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (((Integer) someFlag[0]).intValue() == 1) {
            //add in queue
            Log.d("ReportWorker", "Add to queue: " + dirName);
            // Same preferences file and key that ReportQueueWorker reads and rewrites.
            String queueString = preferences.getString("reportQueue", null);
            JSONArray queue;
            if (queueString != null) {
                //modify
                try {
                    // If the stored queue cannot be parsed, it is replaced by a new array that
                    // holds only this entry.
                    queue = new JSONArray(queueString);
                } catch (JSONException e) {
                    queue = new JSONArray();
                    e.printStackTrace();
                }
            } else {
                queue = new JSONArray();
            }

            // There is no duplicate check, so the same folder can appear more than once.
            queue.put(dirName);
            String newStringQueue = queue.toString();

            preferences.edit()
                    .putString("reportQueue", newStringQueue)
                    .apply();
        }

        Log.d("ReportWorker", "finish for dir: " + dirName);
        // Always reports success. Any further sending happens through the stored queue.
        return Result.success();
    }

}
