/*
 * Executor that runs every submitted task on the main thread by posting it to a handler on the
 * main looper; execute returns at once and tasks run in the order they were posted.
 */
package com.ralnevio.documentreader.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
	public final Handler handler = new Handler(Looper.getMainLooper());
	
	@Override
	public final void execute(Runnable runnable) {
		this.handler.post(runnable);
	}
}
