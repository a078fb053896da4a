package settings;

import android.content.SharedPreferences;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

/** Stores the reader's process params and RFID scenario in the prefs, where the next start loads them. */
public final class PreferenceUtils {

    public static void applyPreferences(SharedPreferences prefs) {
        DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
        prefs.edit().putString("processParams", reader.sessionParams.getJsonObject().toString())
                .putString("rfidScenario", reader.resultsHolder.toJson().toString()).apply();
    }
}
