/*
 * Builds the image-quality settings screen as one titled section shown through a SettingsAdapter.
 * It has three TextItem2 rows for glares, focus and colorness, and three TextInputItem rows for
 * DPI, angle and document-position indent. Each row pairs a label and description resource with a
 * key from ItemDefaults or FieldKind and a TextInputHandler entry. The rows are kept in the items
 * field rather than in a local list.
 */
package com.ralnevio.documentreader.demo;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.results.PlaceholderItem;
import app.results.Position;
import app.results.SettingsAdapter;
import app.results.TextItem2;
import app.results.TextInputItem;
import app.results.TitleItem;
import app.ui.BaseActivity;
import app.ui.FieldKind;
import app.ui.ItemDefaults;
import app.ui.TextInputHandler;
import app.ui.binding.RecyclerViewBinding;

/**
 * Both fields are transient, so Java serialization of an instance writes neither the binding nor
 * the rows.
 */
public final class SettingsImageQAActivity extends BaseActivity implements Serializable {
    public transient RecyclerViewBinding binding;
    /**
     * Starts empty for each instance and is filled by onCreate, which runs once per instance.
     */
    public final transient ArrayList items = new ArrayList();


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Returns before any row is added when upEnabled is false, so items stays empty.
        if (!upEnabled) {
            return;
        }
        RecyclerViewBinding inflatedBinding = RecyclerViewBinding.inflate(getLayoutInflater(), null);
        this.binding = inflatedBinding;
        setContentView(inflatedBinding.rootView);
        setTitle(R.string.strImageQuality);
        SharedPreferences sharedPreferences = getSharedPreferences("preferences", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(App\u2026patActivity.MODE_PRIVATE)");
        ArrayList items = this.items;
        // The first row has Position TOP and the last row BOTTOM, set through the TextInputItem
        // overload that takes a Position. The rows in between pass null or use the overload
        // without a Position, and a PlaceholderItem follows every row except the last.
        items.add(new TitleItem());
        items.add(new TextItem2(R.string.strIqGlares, ItemDefaults.strIqGlares, TextInputHandler.iqGlares, null, Position.TOP, Integer.valueOf(R.string.strIqGlaresDesc), 8));
        items.add(new PlaceholderItem());
        items.add(new TextItem2(R.string.strIqFocus, ItemDefaults.strIqFocus, TextInputHandler.iqFocus, null, null, Integer.valueOf(R.string.strIqFocusDesc), 24));
        items.add(new PlaceholderItem());
        items.add(new TextItem2(R.string.strIqColorness, ItemDefaults.strIqColorness, TextInputHandler.iqColorness, null, null, Integer.valueOf(R.string.strIqColornessDesc), 24));
        items.add(new PlaceholderItem());
        items.add(new TextInputItem(R.string.strDpiThreshold, ItemDefaults.strDpiThreshold, TextInputHandler.dpiThreshold, "150", Integer.valueOf(R.string.strDpiThresholdDesc)));
        items.add(new PlaceholderItem());
        items.add(new TextInputItem(R.string.strAngleThreshold, ItemDefaults.strAngleThreshold, TextInputHandler.angleThreshold, "5", Integer.valueOf(R.string.strAngleThresholdDesc)));
        items.add(new PlaceholderItem());
        items.add(new TextInputItem(R.string.strDocumentPositionIndent, FieldKind.strDocIndent, TextInputHandler.documentPositionIndent, "5", Position.BOTTOM, Integer.valueOf(R.string.strDocumentPositionIndentDesc)));
        RecyclerViewBinding recyclerViewBinding = this.binding;
        if (recyclerViewBinding != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerViewBinding.recyclerView.setLayoutManager(linearLayoutManager);
            RecyclerViewBinding recyclerViewBinding2 = this.binding;
            if (recyclerViewBinding2 != null) {
                RecyclerView recyclerView = recyclerViewBinding2.recyclerView;
                // The adapter receives the field list itself, not a copy made here.
                recyclerView.setAdapter(new SettingsAdapter(items));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
