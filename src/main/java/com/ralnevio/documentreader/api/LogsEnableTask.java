/*
 * When e0_2.h_3 is non-null, looks up setEnableLogs with a primitive boolean parameter on the
 * object e0_2.k() returns and invokes it with enableLogs boxed. Otherwise run does nothing.
 */
package com.ralnevio.documentreader.api;

import androidx.fragment.app.e0_2;

import app.camera.DocumentUtils;

/**
 * Reflectively calls {@code setEnableLogs(boolean)} on the logging target, when one is available.
 */
public final class LogsEnableTask implements Runnable {
    public final boolean enableLogs;

    public LogsEnableTask(boolean enableLogs) {
        this.enableLogs = enableLogs;
    }

    @Override
    public final void run() {
        if (e0_2.h_3 != null) {
            Object sdk = e0_2.k();
            DocumentUtils.invokeCallback(sdk, DocumentUtils.findMethodOn(sdk, "setEnableLogs", new Class[]{Boolean.TYPE}), Boolean.valueOf(this.enableLogs));
        }
    }
}
