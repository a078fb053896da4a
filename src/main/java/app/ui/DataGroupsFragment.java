/*
 * Builds the data-group settings screen as a single recycler list. onCreateView inflates the
 * binding and fills a list of rows in display order. The order is a title, the DTC read row, a
 * data-groups title, one row each for data groups 17, 18, 22, 23 and 24 separated by placeholders,
 * and a closing item. The list goes to a SettingsAdapter, which is attached to the recycler with a
 * vertical linear layout manager before the root view is returned.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralnevio.documentreader.R;

import java.util.ArrayList;

import app.results.PlaceholderItem;
import app.results.Position;
import app.results.SettingsAdapter;
import app.results.TextItem2;
import app.results.TitleItem;
import app.results.WhatsNewItem;
import app.ui.binding.RecyclerViewBinding;
import kotlin.jvm.internal.Intrinsics;

public final class DataGroupsFragment extends androidx.fragment.app.Fragment {
    /**
     * Set in onCreateView. Each later use re-reads the field and null-checks it, throwing the
     * uninitialized-property error if it is null.
     */
    public RecyclerViewBinding binding;

    public DataGroupsFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        Intrinsics.checkNotNullParameter(i, "inflater");
        // Inflated without a parent, so the root is not attached to the container here; the
        // fragment framework adds the returned view.
        binding = RecyclerViewBinding.inflate(i, null);

        ArrayList items = new ArrayList();
        SettingsAdapter adapter = new SettingsAdapter(items);
        items.add(new TitleItem());
        DataGroupOptions action = DataGroupOptions.READ_DTC_VALUE;
        // The DTC row's handler is built around this adapter, so the adapter has to exist before
        // the row is created.
        FieldFormatter formatter = new FieldFormatter(adapter, 0);
        Position position = Position.SINGLE;
        items.add(new TextItem2(R.string.strReadDtc, action, formatter, null, position, null, 40));
        items.add(new TitleItem(R.string.strDatagroups));
        // Each data-group row pairs a value option with its matching state option and its own
        // setter. The last argument is 48 for these middle rows, 40 for the DTC row and 32 for the
        // final row.
        items.add(new TextItem2(R.string.strDtcDg17, DataGroupOptions.DG17_VALUE, RfidSettingSetter.w, DataGroupOptions.DG17_STATE, null, null, 48));
        items.add(new PlaceholderItem());
        items.add(new TextItem2(R.string.strDtcDg18, DataGroupOptions.DG18_VALUE, RfidSettingSetter.x, DataGroupOptions.DG18_STATE, null, null, 48));
        items.add(new PlaceholderItem());
        items.add(new TextItem2(R.string.strDtcDg22, DataGroupOptions.DG22_VALUE, RfidSettingSetter.t, DataGroupOptions.DG22_STATE, null, null, 48));
        items.add(new PlaceholderItem());
        items.add(new TextItem2(R.string.strDtcDg23, DataGroupOptions.DG23_VALUE, RfidSettingSetter.u, DataGroupOptions.DG23_STATE, null, null, 48));
        items.add(new PlaceholderItem());
        // Only the final data-group row is given Position.BOTTOM, and no placeholder follows it.
        items.add(new TextItem2(R.string.strDtcDg24, DataGroupOptions.DG24_VALUE, RfidSettingSetter.v, DataGroupOptions.DG24_STATE, Position.BOTTOM, null, 32));
        items.add(new WhatsNewItem());

        // The field is checked three times, once before each use. Any null branch ends in an
        // exception instead of returning a view.
        RecyclerViewBinding currentBinding = this.binding;
        if (currentBinding != null) {
            getContext();
            LinearLayoutManager m = new LinearLayoutManager(getContext());
            currentBinding.recyclerView.setLayoutManager(m);
            currentBinding = this.binding;
            if (currentBinding != null) {
                currentBinding.recyclerView.setAdapter(adapter);
                currentBinding = this.binding;
                if (currentBinding != null) {
                    ConstraintLayout root = currentBinding.rootView;
                    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                    return root;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
