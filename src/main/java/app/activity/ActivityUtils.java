package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

/**
 * Localized-string and preference helpers. Labels are read from the resources of the activity
 * last bound, so they follow that activity's locale; with none bound, from the given context.
 * Also the null check of a bound item.
 */
public final class ActivityUtils {
    private static WeakReference<Activity> boundActivity = new WeakReference<>(null);

    public static void bindActivity(Object activity) {
        if (activity instanceof Activity) {
            boundActivity = new WeakReference<>((Activity) activity);
        }
    }

    public static String getString(Context context, int resId) {
        Activity activity = boundActivity.get();
        return (activity != null ? activity : context).getString(resId);
    }

    public static void saveBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Throws NullPointerException for a null item. */
    public static void checkItem(Object item) {
        if (item == null) {
            throw new NullPointerException();
        }
    }

    /** The localized string resId, as getString. */
    public static String string(Context context, int resId) {
        return getString(context, resId);
    }
}
