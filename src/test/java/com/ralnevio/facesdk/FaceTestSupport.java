package com.ralnevio.facesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.liveness.LivenessManager;

/** What the face tests share: a fresh face SDK state, and time passing until the app's background work is done. */
final class FaceTestSupport {
    private FaceTestSupport() {
    }

    /** The face SDK manager as a new process has it. */
    static LivenessManager freshManager() {
        LivenessManager.instance = null;
        bridge.FaceCoreBridge.licensed = false;
        return LivenessManager.getInstance();
    }

    /** Opens the activity as Android does: one that finishes while it is created is not resumed. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        return controller.get();
    }

    /** Runs the main looper, as a device would, until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out waiting for the app");
    }
}
