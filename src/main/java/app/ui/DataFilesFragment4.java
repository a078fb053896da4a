/*
 * Builds the data-group settings screen as a vertical RecyclerView. Its SettingsAdapter shows a
 * title, a read-eID row, a Datagroups heading, rows for DG1 through DG21 with a PlaceholderItem
 * between each neighbouring pair, and a closing WhatsNewItem. The list is filled once in
 * onCreateView, and each data group row is given its own value, change and enabled constants. The
 * inflated binding is kept in a field so that the layout manager, the adapter and the returned
 * root all come from the same view tree.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralnevio.documentreader.R;

import java.util.ArrayList;

import app.menu.EnumUtils;
import app.results.PlaceholderItem;
import app.results.Position;
import app.results.SettingsAdapter;
import app.results.TextItem2;
import app.results.TitleItem;
import app.results.WhatsNewItem;
import app.ui.binding.RecyclerViewBinding;

public final class DataFilesFragment4 extends Fragment {
	/**
	 * Assigned at the start of onCreateView and read back for the layout manager, adapter and
	 * returned root view; it is null before the first call.
	 */
	public RecyclerViewBinding binding;

	/**
	 * Each call creates a fresh item list and adapter, so a recreated view starts from the same
	 * fixed rows; nothing is read from the saved bundle.
	 */
	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// Inflated with a null parent, so the root is not attached here; the fragment framework
		// attaches the returned view to its container.
		this.binding = RecyclerViewBinding.inflate(layoutInflater, null);
		ArrayList values = new ArrayList<>();
		// The adapter is created before the list is filled because the read-eID row's
		// FieldFormatter takes the adapter as an argument.
		SettingsAdapter settingsAdapter = new SettingsAdapter(values);
		values.add(new TitleItem());
		ProcessingManager processingManager = ProcessingManager.READ_EID_VALUE;
		// This row alone is passed Position.SINGLE, and its trailing argument is 40, against 32
		// for the first and last data group rows and 48 for the rows between them.
		values.add(new TextItem2(R.string.strReadEid, processingManager, new FieldFormatter(settingsAdapter, 2), null, Position.SINGLE, null, 40));
		values.add(new TitleItem(R.string.strDatagroups));
		// Each data group row takes a name from EnumUtils.resolveName, using an id that rises in
		// step with the group, from 101 for DG1 to 121 for DG21, followed by its value constant,
		// change status and enabled constant; DG1 opens the run with Position.TOP.
		values.add(new TextItem2(EnumUtils.resolveName(this, 101, "getTranslation(context, \u2026DataFile_Type.DFT_ID_DG1)"), DataFileType.DG1_VALUE, FieldStatus2.DG1_CHANGE, DataFileType.DG1_ENABLED, Position.TOP, 32));
		// A PlaceholderItem separates each neighbouring pair of data group rows, so the 21 rows
		// are interleaved with 20 placeholders.
		values.add(new PlaceholderItem());
		// Rows between the first and last pass a null position and 48 as the last argument.
		values.add(new TextItem2(EnumUtils.resolveName(this, 102, "getTranslation(context, \u2026DataFile_Type.DFT_ID_DG2)"), DataField.DG2_VALUE, FieldStatus2.DG2_CHANGE, DataField.DG2_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 103, "getTranslation(context, \u2026DataFile_Type.DFT_ID_DG3)"), DataField.DG3_VALUE, FieldStatus2.DG3_CHANGE, ProcessingManager.DG3_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 104, "getTranslation(context, \u2026DataFile_Type.DFT_ID_DG4)"), ProcessingManager.DG4_VALUE, FieldStatus2.DG4_CHANGE, ProcessingManager.DG4_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 105, "getTranslation(context, \u2026DataFile_Type.DFT_ID_DG5)"), ProcessingManager.DG5_VALUE, FieldStatus2.DG5_CHANGE, ProcessingManager.DG5_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 106, "getTranslation(context, \u2026DataFile_Type.DFT_ID_DG6)"), ProcessingManager.DG6_VALUE, FieldStatus2.DG6_CHANGE, DataFileType.DG6_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 107, "getTranslation(context, \u2026DataFile_Type.DFT_ID_DG7)"), DataFileType.DG7_VALUE, FieldStatus2.DG7_CHANGE, DataFileType.DG7_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 108, "getTranslation(context, \u2026DataFile_Type.DFT_ID_DG8)"), DataFileType.DG8_VALUE, FieldStatus2.DG8_CHANGE, DataFileType.DG8_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 109, "getTranslation(context, \u2026DataFile_Type.DFT_ID_DG9)"), DataFileType.DG9_VALUE, FieldStatus2.DG9_CHANGE, DataFileType.DG9_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 110, "getTranslation(context, \u2026ataFile_Type.DFT_ID_DG10)"), DataFileType.DG10_VALUE, FieldStatus2.DG10_CHANGE, DataFileType.DG10_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 111, "getTranslation(context, \u2026ataFile_Type.DFT_ID_DG11)"), DataFileType.DG11_VALUE, FieldStatus2.DG11_CHANGE, DataFileType.DG11_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 112, "getTranslation(context, \u2026ataFile_Type.DFT_ID_DG12)"), DataFileType.DG12_VALUE, FieldStatus2.DG12_CHANGE, DataFileType.DG12_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 113, "getTranslation(context, \u2026ataFile_Type.DFT_ID_DG13)"), DataFileType.DG13_VALUE, FieldStatus2.DG13_CHANGE, DataFileType.DG13_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 114, "getTranslation(context, \u2026ataFile_Type.DFT_ID_DG14)"), DataFileType.DG14_VALUE, FieldStatus2.DG14_CHANGE, DataFileType.DG14_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 115, "getTranslation(context, \u2026ataFile_Type.DFT_ID_DG15)"), DataFileType.DG15_VALUE, FieldStatus2.DG15_CHANGE, DataFileType.DG15_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 116, "getTranslation(context, \u2026ataFile_Type.DFT_ID_DG16)"), DataFileType.DG16_VALUE, FieldStatus2.DG16_CHANGE, DataFileType.DG16_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 117, "getTranslation(context, \u2026ataFile_Type.DFT_ID_DG17)"), DataFileType.DG17_VALUE, FieldStatus2.DG17_CHANGE, DataFileType.DG17_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 118, "getTranslation(context, \u2026ataFile_Type.DFT_ID_DG18)"), DataFileType.DG18_VALUE, FieldStatus2.DG18_CHANGE, DataFileType.DG18_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 119, "getTranslation(context, \u2026ataFile_Type.DFT_ID_DG19)"), DataFileType.DG19_VALUE, FieldStatus2.DG19_CHANGE, DataFileType.DG19_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		values.add(new TextItem2(EnumUtils.resolveName(this, 120, "getTranslation(context, \u2026ataFile_Type.DFT_ID_DG20)"), DataFileType.DG20_VALUE, FieldStatus2.DG20_CHANGE, DataField.DG20_ENABLED, null, 48));
		values.add(new PlaceholderItem());
		// DG21 closes the run with Position.BOTTOM and 32, mirroring DG1.
		values.add(new TextItem2(EnumUtils.resolveName(this, 121, "getTranslation(context, \u2026ataFile_Type.DFT_ID_DG21)"), DataField.DG21_VALUE, FieldStatus2.DG21_CHANGE, DataField.DG21_ENABLED, Position.BOTTOM, 32));
		// Added after every data group row, so it is the final list entry.
		values.add(new WhatsNewItem());
		RecyclerViewBinding recyclerViewBinding = this.binding;
		// binding was assigned just above, and each re-read is checked; throw null raises a
		// NullPointerException on the null path.
		if (recyclerViewBinding != null) {
			getContext();
			// A LinearLayoutManager with its default orientation stacks the rows vertically.
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
			recyclerViewBinding.recyclerView.setLayoutManager(linearLayoutManager);
			RecyclerViewBinding recyclerViewBinding2 = this.binding;
			if (recyclerViewBinding2 != null) {
				recyclerViewBinding2.recyclerView.setAdapter(settingsAdapter);
				RecyclerViewBinding recyclerViewBinding3 = this.binding;
				if (recyclerViewBinding3 != null) {
					ConstraintLayout constraintLayout = recyclerViewBinding3.rootView;
					// The binding's root ConstraintLayout becomes the fragment's view.
					return constraintLayout;
				}
				throw null;
			}
			throw null;
		}
		throw null;
	}
}
