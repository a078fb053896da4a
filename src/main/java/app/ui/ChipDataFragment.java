/*
 * Builds a fixed list of rows for a RecyclerView: a title, a single entry for reading an
 * e-passport, then a titled block with one entry for each data group from DG1 to DG16, and a
 * closing WhatsNewItem. The SettingsAdapter is created from the list before any rows are added. It
 * is attached only after the list is complete, with a LinearLayoutManager, and the binding's root
 * view is returned as the fragment's view.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.results.PlaceholderItem;
import app.results.Position;
import app.results.SettingsAdapter;
import app.results.TextItem2;
import app.results.TitleItem;
import app.results.WhatsNewItem;
import app.ui.binding.RecyclerViewBinding;

import com.ralnevio.documentreader.R;

import java.util.ArrayList;

public final class ChipDataFragment extends Fragment {
    /**
     * Kept as a field so the inflated views stay reachable from the fragment after onCreateView
     * returns.
     */
    public RecyclerViewBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = RecyclerViewBinding.inflate(inflater, null);
        ArrayList list = new ArrayList<>();
        // The adapter must exist before the e-passport row is built, because that row's
        // FieldFormatter is given this adapter.
        SettingsAdapter adapter = new SettingsAdapter(list);
        list.add(new TitleItem());
        // The e-passport row is the only one marked Position.SINGLE and the only one that passes
        // 40 as its last argument; the data-group rows pass 32 or 48.
        list.add(new TextItem2(R.string.strReadEpassport, DataField.READ_EPASSPORT_VALUE, new FieldFormatter(adapter, 3), null, Position.SINGLE, null, 40));
        // chip items
        list.add(new TitleItem(R.string.strDatagroups));
        // DG1 is Position.TOP and DG16 is Position.BOTTOM, and both pass 32 where the rows between
        // them pass a null position and 48. Each data-group row passes a label string, then value,
        // on-change and detail members taken from DataField, FieldKind, FieldStatus or FieldGroup.
        list.add(new TextItem2(R.string.strDG1, DataField.DG1_VALUE, FieldGroup.DG1_ON_CHANGE, FieldKind.DG1_DETAIL, Position.TOP, null, 32));
        // A PlaceholderItem follows every data-group row except DG16, so the sixteen rows are
        // interleaved with fifteen placeholders.
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strDG2, FieldKind.DG2_VALUE, FieldGroup.DG2_ON_CHANGE, FieldKind.DG2_DETAIL, null, null, 48));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strDG3, FieldKind.DG3_VALUE, FieldStatus.DG3_ON_CHANGE, DataField.DG3_DETAIL, null, null, 48));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strDG4, DataField.DG4_VALUE, FieldStatus.DG4_ON_CHANGE, DataField.DG4_DETAIL, null, null, 48));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strDG5, DataField.DG5_VALUE, FieldStatus.DG5_ON_CHANGE, DataField.DG5_DETAIL, null, null, 48));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strDG6, DataField.DG6_VALUE, FieldStatus.DG6_ON_CHANGE, DataField.DG6_DETAIL, null, null, 48));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strDG7, DataField.DG7_VALUE, FieldStatus.DG7_ON_CHANGE, DataField.DG7_DETAIL, null, null, 48));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strDG8, DataField.DG8_VALUE, FieldStatus.DG8_ON_CHANGE, DataField.DG8_DETAIL, null, null, 48));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strDG9, DataField.DG9_VALUE, FieldGroup.DG9_ON_CHANGE, DataField.DG9_DETAIL, null, null, 48));
        list.add(new PlaceholderItem());

        list.add(new TextItem2(R.string.strDG10, DataField.DG10_VALUE, FieldGroup.DG10_ON_CHANGE, DataField.DG10_DETAIL, null, null, 48));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strDG11, DataField.DG11_VALUE, FieldGroup.DG11_ON_CHANGE, DataField.DG11_DETAIL, null, null, 48));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strDG12, DataField.DG12_VALUE, FieldGroup.DG12_ON_CHANGE, DataField.DG12_DETAIL, null, null, 48));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strDG13, DataField.DG13_VALUE, FieldGroup.DG13_ON_CHANGE, DataField.DG13_DETAIL, null, null, 48));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strDG14, DataField.DG14_VALUE, FieldGroup.DG14_ON_CHANGE, FieldKind.DG14_DETAIL, null, null, 48));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strDG15, FieldKind.DG15_VALUE, FieldGroup.DG15_ON_CHANGE, FieldKind.DG15_DETAIL, null, null, 48));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strDG16, FieldKind.DG16_VALUE, FieldGroup.DG16_ON_CHANGE, FieldKind.DG16_DETAIL, Position.BOTTOM, null, 32));
        // The list ends with this item directly after DG16, with no placeholder between them.
        list.add(new WhatsNewItem());
        // LinearLayoutManager lays the rows out vertically by default; the adapter is set only
        // after every row has been added.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        ConstraintLayout root_view = binding.rootView;
        return root_view;
    }
}
