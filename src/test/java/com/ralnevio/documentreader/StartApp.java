package com.ralnevio.documentreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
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

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * The start command (see README): Robolectric plays the host. It starts the launcher activity that
 * the manifest names, as Android would, follows the activities the app starts, taps the views named
 * in -Dtap (id names or shown texts, comma-separated; "back" presses the back key) in turn, then prints the texts on screen and
 * saves a screenshot to target/screen.png. A text is tapped where a finger would: on the nearest clickable view that holds
 * it, scrolled into the window first. The document picker is answered with the next file of -Dpick (comma-separated);
 * other intents that leave the app are printed. It is not a test: surefire runs it only when asked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<String> picks = new ArrayDeque<>(Arrays.asList(System.getProperty("pick", "").split(",")));

    /** The host's document provider: content://documents/PATH is the file at PATH, typed by its extension. */
    public static class Documents extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return URLConnection.guessContentTypeFromName(uri.getPath()); }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("the manifest names no launcher activity");
        Robolectric.setupContentProvider(Documents.class, "documents");
        Activity activity = open(launch);
        for (String name : System.getProperty("tap", "").split(",")) {
            if (name.trim().isEmpty()) continue;
            if (name.trim().equals("back")) {
                System.out.println("tap: back");
                activity.onBackPressed();
                activity = follow(activity);
                continue;
            }
            View view = find(activity, name.trim());
            if (view == null) throw new AssertionError("no view '" + name.trim() + "' on screen");
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            for (View holder = view; holder != null; holder = holder.getParent() instanceof View ? (View) holder.getParent() : null) {
                if (holder.isClickable()) {
                    view = holder;
                    break;
                }
            }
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

    private Activity open(Intent intent) throws Exception {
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
    private Activity closed(Activity activity) throws Exception {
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
    private Activity follow(Activity activity) throws Exception {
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
            if (next == null) return activity;
            Intent target = Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
            String file = picks.isEmpty() ? "" : picks.peek().trim();
            if (Intent.ACTION_OPEN_DOCUMENT.equals(target.getAction()) && !file.isEmpty()) {
                // The person at the host picks the next file.
                picks.pop();
                System.out.println("picked: " + file);
                Uri uri = new Uri.Builder().scheme("content").authority("documents").path(new File(file).getAbsolutePath()).build();
                byte[] content = Files.readAllBytes(Paths.get(file));
                shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(content));
                shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent().setData(uri));
                return follow(activity);
            }
            CharSequence text = target.getCharSequenceExtra(Intent.EXTRA_TEXT);
            System.out.println("outside the app: " + target.getAction() + (target != next ? " (in a chooser)" : "")
                    + (target.getData() != null ? " " + target.getData() : "") + (text != null ? " text: " + text : ""));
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

    /** The named view on the top screen; while it is not there, the screen is scrolled on, as a finger would. */
    private View find(Activity activity, String name) throws InterruptedException {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        for (int scrolls = 0; ; scrolls++) {
            View view = top(activity);
            View found = id != 0 && view.findViewById(id) != null ? view.findViewById(id) : findText(view, name);
            if (found != null || scrolls == 30 || !scroll(view)) return found;
            settle();
        }
    }

    /** Scrolls the first view that can go further down by most of its height; false when none can. */
    private static boolean scroll(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view.canScrollVertically(1)) {
            view.scrollBy(0, view.getHeight() * 2 / 3);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (scroll(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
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
