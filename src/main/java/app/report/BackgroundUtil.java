package app.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.menu.DispatchTask;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public abstract class BackgroundUtil
{
    /**
     * Posts through this handler run on the main thread.
     */
    public static final Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // shifts every letter or digit back by 7 places in "0-9a-z", keeping case and dropping spaces
    public static String rotateAlphanumeric(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char charAt = text.charAt(i);
            if (charAt != ' ') {
                boolean isUpperCase = Character.isUpperCase(charAt);
                // Adding 36 keeps the index non-negative: '3' gives (3 - 7 + 36) % 36 = 32, 'w'. A
                // character outside the alphabet gives -1 and becomes 's'.
                String substring = "0123456789abcdefghijklmnopqrstuvwxyz".substring((("0123456789abcdefghijklmnopqrstuvwxyz".indexOf(Character.toLowerCase(charAt)) - 7) + 36) % 36, ((("0123456789abcdefghijklmnopqrstuvwxyz".indexOf(Character.toLowerCase(charAt)) - 7) + 36) % 36) + 1);
                if (isUpperCase) {
                    substring = substring.toUpperCase();
                }
                sb.append(substring);
            }
        }
        return sb.toString();
    }

    public static void submitInBackground(Context context, File file, JSONObject json, ResultCallback resultCallback)
    {
        // Each call makes its own single-thread executor, so separate submissions don't queue
        // behind one another.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new DispatchTask(file, resultCallback, json, context, 7, 0));
        executor.shutdown();
    }
}
