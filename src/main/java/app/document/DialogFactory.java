package app.document;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ralnevio.documentreader.api.ClickHandler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.ActionRunnable;
import app.util2.AppHelper;

/**
 * Builds the remote-config popups (webinars, contact sales) from their JSON: "tag" names the
 * popup, "header" and "text" are shown, "image" is a picture URL loaded in the background,
 * "button" labels the button that opens "link". The dialog counts as ready to show
 * (isDismissing) once its picture is in place.
 */
public final class DialogFactory {
    public static final Map<String, Bitmap> bitmapCache = new HashMap<>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService loader = Executors.newSingleThreadExecutor();

    private DialogFactory() {
    }

    /**
     * The popup, or null for JSON that doesn't parse, has no tag, or names a popup already
     * closed once (its "_btn" mark). showWhenReady shows it on the activity at once.
     */
    public static PopupDialog create(FragmentActivity activity, int layoutResId, String json, boolean showWhenReady) {
        JSONObject data;
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
        PopupInfo info = new PopupInfo();
        info.tag = data.optString("tag", null);
        if (info.tag == null) {
            return null;
        }
        SharedPreferences preferences = AppHelper.getRateSharedPreferences(activity);
        if (preferences != null && preferences.getBoolean(AppHelper.toPrefKey(info.tag) + "_btn", false)) {
            return null;
        }

        PopupDialog dialog = new PopupDialog(activity, layoutResId, info);
        dialog.headerView.setText(data.optString("header"));
        dialog.messageView.setText(data.optString("text"));
        dialog.actionButton.setText(data.optString("button"));
        info.url = data.optString("link");
        dialog.actionButton.setOnClickListener(new ActionClickListener(info, activity, dialog, 0));
        dialog.closeButton.setOnClickListener(new ClickHandler(dialog, 2));

        String image = data.optString("image");
        Bitmap cached = image.isEmpty() ? null : bitmapCache.get(image);
        if (cached != null) {
            dialog.imageView.setImageBitmap(cached);
            dialog.isDismissing = true;
        } else if (!image.isEmpty()) {
            loader.execute(new ActionRunnable(9, image, dialog));
        } else {
            dialog.isDismissing = true;
        }

        if (showWhenReady) {
            mainHandler.post(new ActionRunnable(10, activity, dialog));
        }
        return dialog;
    }

    /** Downloads and decodes the picture at url; throws when it can't be had. */
    public static Bitmap loadBitmap(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IllegalStateException("No picture at " + url);
            }
            return bitmap;
        } finally {
            connection.disconnect();
        }
    }
}
