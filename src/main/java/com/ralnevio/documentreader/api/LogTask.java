/*
 * Runnable that does one of three jobs picked by its kind code. Kind 0 reports success to a
 * ReaderCallback; DbInitializer posts it on the main looper. Kind 1 writes a scan result's JSON to
 * a file, and any other kind reports a log file name through a ResultCallback.
 */
package com.ralnevio.documentreader.api;

import app.util.ScanResult;
import app.util3.ScanUtils;
import app.callback.ReaderCallback;
import app.report.ResultCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;

public final class LogTask implements Runnable {

    public final int kind;
    public final Object target;
    public final boolean flag;
    public final Object payload;

    public LogTask(Object holder, boolean state, Serializable data, int code) {
        this.kind = code;
        this.target = holder;
        this.flag = state;
        this.payload = data;
    }

    /**
     * Fixes kind 1 with the flag false, so the task builds a fresh result path under the folder.
     */
    public LogTask(String folder, ScanResult result) {
        this.kind = 1;
        this.flag = false;
        this.target = folder;
        this.payload = result;
    }

    @Override
    public final void run() {
        String path;
        int mode = kind;
        boolean state = flag;
        Object data = payload;
        switch (mode) {
            case 0:
                ((ReaderCallback) target).onComplete(state);
                break;
            case 1:
                String folder = (String) target;
                ScanResult result = (ScanResult) data;
                // A flagged run reuses the path saved in ScanUtils.pendingToken; an unflagged run
                // builds folder/result.json and saves it there for later flagged runs.
                if (state) {
                    path = ScanUtils.pendingToken;
                } else {
                    boolean ready = ScanUtils.isReady();
                    path = folder + "/result.json";
                    ScanUtils.pendingToken = path;
                }
                File file = new File(path);
                // Only unflagged runs create the file, and they write nothing when it already
                // exists or can't be created.
                if (!state) {
                    try {
                        if (!file.createNewFile()) {
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                BufferedWriter br = null;
                try {
                    br = new BufferedWriter(new FileWriter(file));
                    String json = result.toJson();
                    // A null JSON still leaves the file empty, since FileWriter truncates it on
                    // opening.
                    if (json != null) {
                        br.write(json);
                    }
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing again after the close in the try block does nothing for a
                    // BufferedWriter; this close matters only when writing threw.
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                break;
            default:
                // Any kind other than 0 or 1 needs a File payload and a ResultCallback target.
                File logFile = (File) data;
                ((ResultCallback) target).onError("https://uploads.example/ZendeskLogs/" + logFile.getName(), null, state);
                break;
        }
    }
}
