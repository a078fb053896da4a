/*
 * Builds the debug settings screen as rows for a SettingsAdapter: three or four save toggles,
 * where the RFID-session toggle appears only when ScanUtils.isReady(), then a report-logs action,
 * two more toggles, and a closing WhatsNewItem. Each toggle gets its own DebugToggleListener bound
 * to this activity with a distinct int, and the click rows use SettingsDebugClickListener the same
 * way. prefs is opened in onCreate and passed to PreferenceUtils.applyPreferences each time the
 * screen pauses.
 */
package com.ralnevio.documentreader.demo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

import java.util.ArrayList;
import java.util.List;

import settings.PreferenceUtils;
import kotlin.jvm.internal.Intrinsics;

import app.results.MenuItem2;
import app.results.PlaceholderItem;
import app.results.SettingsAdapter;
import app.results.TextItem2;
import app.results.TitleItem;
import app.results.ClickableItem;
import app.results.Position;
import app.results.WhatsNewItem;
import app.ui.BaseActivity;
import app.ui.DebugActionListener;
import app.ui.DebugToggleListener;
import app.ui.FieldKind;
import app.ui.SettingsDebugClickListener;
import app.ui.binding.RecyclerViewBinding;
import app.util3.ScanUtils;

public final class SettingsDebugActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;
    public RecyclerViewBinding binding;
    public SharedPreferences prefs;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // No content, binding or prefs is set up when the base class leaves upEnabled false.
        if (!upEnabled) {
            return;
        }
        RecyclerViewBinding inflatedBinding = RecyclerViewBinding.inflate(getLayoutInflater(), null);
        this.binding = inflatedBinding;
        setContentView(inflatedBinding.rootView);
        setTitle(R.string.strDebugSettings);
        SharedPreferences sharedPreferences = getSharedPreferences("preferences", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(App\u2026ences.NAME, MODE_PRIVATE)");
        this.prefs = sharedPreferences;
        ArrayList items = new ArrayList();
        // In the first section the save-logs row has Position TOP, the middle rows null and the
        // report-logs row BOTTOM, with a PlaceholderItem between rows.
        items.add(new TitleItem());
        items.add(new TextItem2(R.string.strSaveLogs, FieldKind.strSaveLogs, new DebugToggleListener(this, 2), null, Position.TOP, Integer.valueOf(R.string.strSaveLogsDesc), 8));
        items.add(new PlaceholderItem());
        items.add(new TextItem2(R.string.strSaveImages, FieldKind.strSaveImages, new DebugToggleListener(this, 3), null, null, Integer.valueOf(R.string.strSaveImagesDesc), 24));
        items.add(new PlaceholderItem());
        items.add(new TextItem2(R.string.strSaveCroppedImages, FieldKind.strSaveCroppedImages, new DebugToggleListener(this, 4), null, null, Integer.valueOf(R.string.strSaveCroppedImagesDesc), 24));
        items.add(new PlaceholderItem());

        // When ScanUtils.isReady() is false, both the RFID toggle and its spacer are left out, so
        // the cropped-images spacer is followed directly by the report-logs row.
        if (ScanUtils.isReady()) {
            items.add(new TextItem2(R.string.strSaveRFIDSession, FieldKind.strSaveRFIDSession, new DebugToggleListener(this, 5), null, null, Integer.valueOf(R.string.strSaveRFIDSessionDesc), 24));
            items.add(new PlaceholderItem());
        }
        items.add(new ClickableItem(R.string.strReportLogs, Position.BOTTOM, true, Integer.valueOf(R.string.strReportLogsDesc), new SettingsDebugClickListener(this, 0)));
        items.add(new TitleItem());
        // These two rows pass a DebugActionListener where the save rows pass a FieldKind value,
        // and they carry no description text.
        items.add(new TextItem2(R.string.strShowMetadataInfo, new DebugActionListener(this, 0), new DebugToggleListener(this, 0), null, Position.TOP, null, 40));
        items.add(new PlaceholderItem());
        items.add(new TextItem2(R.string.strCompleteScenariosList, new DebugActionListener(this, 1), new DebugToggleListener(this, 1), null, Position.BOTTOM, null, 40));
        // The Firebase config link and its title appear only when Intrinsics.areEqual("market",
        // "dev") holds.
        if (Intrinsics.areEqual("market", "dev")) {
            items.add(new TitleItem());
            items.add(new MenuItem2(R.string.strFirebaseConfig, Position.SINGLE, new SettingsDebugClickListener(this, 1), null));
        }
        // A WhatsNewItem always closes the list, after any optional rows.
        items.add(new WhatsNewItem());
        RecyclerViewBinding recyclerViewBinding = this.binding;
        if (recyclerViewBinding != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerViewBinding.recyclerView.setLayoutManager(linearLayoutManager);
            RecyclerViewBinding recyclerViewBinding2 = this.binding;
            if (recyclerViewBinding2 != null) {
                RecyclerView recyclerView = recyclerViewBinding2.recyclerView;
                recyclerView.setAdapter(new SettingsAdapter(items));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Any options item navigates back.
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // prefs is null if onCreate returned early; in that case this throws
        // UninitializedPropertyAccessException.
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences != null) {
            PreferenceUtils.applyPreferences(sharedPreferences);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
    }
}
