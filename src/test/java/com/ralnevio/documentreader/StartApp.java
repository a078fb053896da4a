package com.ralnevio.documentreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start command (see README): Robolectric plays the host. It starts the launcher activity that
 * the manifest names, as Android would, follows the activities the app starts, taps the views named
 * in -Dtap (id names or shown texts, comma-separated; "back" presses the back key) in turn, then prints the texts on screen and
 * saves a screenshot to target/screen.png. It is not a test: surefire runs it only when asked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("the manifest names no launcher activity");
        Activity activity = open(launch);
        for (String name : System.getProperty("tap", "").split(",")) {
            if (name.trim().isEmpty()) continue;
            if (name.trim().equals("back")) {
                System.out.println("tap: back");
                activity.onBackPressed();
                activity = follow(activity);
                continue;
            }
            View view = find(top(activity), name.trim());
            if (view == null) throw new AssertionError("no view '" + name.trim() + "' on screen");
            System.out.println("tap: " + name.trim());
            view.performClick();
            activity = follow(activity);
        }
        View screen = top(activity);
        System.out.println("screen: " + activity.getClass().getName()
                + (screen == activity.getWindow().getDecorView() ? "" : " (dialog on top)"));
        print(screen);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("toast: " + toast);
        save(screen, new File("target/screen.png"));
    }

    private Activity open(Intent intent) throws ClassNotFoundException, InterruptedException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start: " + type.getName());
        ActivityController<? extends Activity> below = stack.peek();
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(type, intent).setup();
        if (below != null) {
            below.pause().stop();
            if (below.get().isFinishing()) {
                stack.pop();
                below.destroy();
            }
        }
        stack.push(opened);
        return follow(opened.get());
    }

    /** The top activity has finished: the host hands its result to the one below and shows that. */
    private Activity closed(Activity activity) throws ClassNotFoundException, InterruptedException {
        ActivityController<? extends Activity> top = stack.pop();
        top.pause().stop().destroy();
        ActivityController<? extends Activity> below = stack.peek();
        if (below == null) {
            System.out.println("closed: " + activity.getClass().getName() + " (the app has ended)");
            return activity;
        }
        System.out.println("back to: " + below.get().getClass().getName());
        try {
            shadowOf(below.get()).receiveResult(top.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        } catch (RuntimeException notForResult) {
        }
        below.restart().resume();
        return follow(below.get());
    }

    /** Runs the main looper and opens each activity the app starts, as the host would. */
    private Activity follow(Activity activity) throws ClassNotFoundException, InterruptedException {
        settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) next = shadowOf(activity).getNextStartedActivity();
        if (next == null && activity.isFinishing() && stack.peek() != null && stack.peek().get() == activity) {
            return closed(activity);
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()) && asked != null) {
            // The person at the host allows what the app asks for.
            System.out.println("allowed: " + String.join(", ", asked.requestedPermissions));
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            return follow(activity);
        }
        if (next == null || next.getComponent() == null
                || !next.getComponent().getPackageName().equals(app.getPackageName())) {
            if (next != null) System.out.println("outside the app: " + next);
            return activity;
        }
        return open(next);
    }

    /** Lets time pass, as on a device, until the app's background work and the main thread are quiet. */
    private static void settle() throws InterruptedException {
        for (int quiet = 0, round = 0; quiet < 10 && round < 200; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    private static View top(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private View find(View view, String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id != 0 && view.findViewById(id) != null) return view.findViewById(id);
        return findText(view, name);
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "";
            try {
                if (view.getId() != View.NO_ID) id = " [" + app.getResources().getResourceEntryName(view.getId()) + "]";
            } catch (RuntimeException generatedId) {
            }
            System.out.println("  " + ((TextView) view).getText() + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void save(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
