/*
 * Builds a settings screen of RFID procedure options as one fixed list of items and shows it in a
 * vertical RecyclerView through SettingsAdapter. The list is rebuilt on every onCreateView, in a
 * fixed order. It starts with a TitleItem, puts a PlaceholderItem after each setting row and ends
 * with a WhatsNewItem. Choice rows are ItemListRow entries, each pairing a title, an option list,
 * an RfidSettingGetter constant and an RfidSettingSetter member. Single settings use TextItem2,
 * and the access key value uses EditInputItem.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.results.EditInputItem;
import app.results.ItemListRow;
import app.results.NumberedTitleItem;
import app.results.PlaceholderItem;
import app.results.Position;
import app.results.DocumentReaderHolder;
import app.results.SettingsAdapter;
import app.results.TextItem2;
import app.results.TitleItem;
import app.results.WhatsNewItem;

import app.ui.binding.RecyclerViewBinding;

import com.ralnevio.documentreader.R;

import java.util.ArrayList;

public final class ProcedureListFragment extends Fragment {
    
    /**
     * Set at the start of onCreateView; the null checks below guard each later read.
     */
    public RecyclerViewBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        binding = RecyclerViewBinding.inflate(inflater, null);
        final ArrayList list = new ArrayList();
        list.add(new TitleItem());
        // Options alternate NumberedTitleItem and PlaceholderItem; here the first
        // NumberedTitleItem argument runs 1, 2, 3.
        ArrayList list1 = CollectionsKt.arrayListOf(new DocumentReaderHolder[]{new NumberedTitleItem(1, R.string.strStandardInspectionProcedure), new PlaceholderItem(), new NumberedTitleItem(2, R.string.strAdvancedInspectionProcedure), new PlaceholderItem(), new NumberedTitleItem(3, R.string.strGeneralInspectionProcedure), new PlaceholderItem()});
        // Only this first row passes Position.TOP and only the buffer size row passes
        // Position.BOTTOM; rows between pass null. Each row receives its own getter constant and
        // setter member, so moving a row means moving both.
        list.add(new ItemListRow(R.string.strAuthenticationProcedureType, list1, RfidSettingGetter.AUTH_PROCEDURE_TYPE, RfidSettingSetter.p, Position.TOP, true, null, null, 192));
        list.add(new PlaceholderItem());
        ArrayList list2 = CollectionsKt.arrayListOf(new DocumentReaderHolder[]{new NumberedTitleItem(1, R.string.strBac), new PlaceholderItem(), new NumberedTitleItem(2, R.string.strPace), new PlaceholderItem()});
        list.add(new ItemListRow(R.string.strBasicSecurityMessagingProcedure, list2, RfidSettingGetter.BASIC_SECURITY_MESSAGING, RfidSettingSetter.q, null, false, null, null, 240));
        list.add(new PlaceholderItem());
        // The numbers run 1, 2, 3, 4, 6: 5 is skipped, so strSai goes with 6.
        ArrayList list3 = CollectionsKt.arrayListOf(new DocumentReaderHolder[]{new NumberedTitleItem(1, R.string.strMRZ), new PlaceholderItem(), new NumberedTitleItem(2, R.string.strCAN), new PlaceholderItem(), new NumberedTitleItem(3, R.string.strPin), new PlaceholderItem(), new NumberedTitleItem(4, R.string.strPuk), new PlaceholderItem(), new NumberedTitleItem(6, R.string.strSai), new PlaceholderItem()});
        list.add(new ItemListRow(R.string.strDataAccessKey, list3, RfidSettingGetter.DATA_ACCESS_KEY, RfidSettingSetter.r, null, false, null, null, 240));
        list.add(new PlaceholderItem());
        // EditInputItem and TextItem2 rows each take a title, a getter, a setter, three nulls and
        // 56.
        list.add(new EditInputItem(R.string.strValue, RfidSettingGetter.ACCESS_KEY_VALUE, RfidSettingSetter.s, null, null, null, 56));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strPKDDscertPriority, RfidSettingGetter.PKD_DS_CERT_PRIORITY, RfidSettingSetter.h, null, null, null, 56));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strPKDUseExternalCSCA, RfidSettingGetter.PKD_USE_EXTERNAL_CSCA, RfidSettingSetter.i, null, null, null, 56));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strTrustPKD, RfidSettingGetter.TRUST_PKD, RfidSettingSetter.j, null, null, null, 56));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strPassiveAuth, RfidSettingGetter.PASSIVE_AUTH, RfidSettingSetter.k, null, null, null, 56));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strSkipAA, RfidSettingGetter.SKIP_AA, RfidSettingSetter.l, null, null, null, 56));
        list.add(new PlaceholderItem());
        ArrayList list4 = CollectionsKt.arrayListOf(new DocumentReaderHolder[]{new NumberedTitleItem(1, R.string.doc_9303_6th_edition_2006), new PlaceholderItem(), new NumberedTitleItem(2, R.string.strLDSAndPKIMaintenance_v20_may_21_2014), new PlaceholderItem()});
        // Like the authentication procedure row, this row passes true as its sixth argument; the
        // other ItemListRow entries pass false.
        list.add(new ItemListRow(R.string.strRFIDProfilerType, list4, RfidSettingGetter.PROFILER_TYPE, RfidSettingSetter.m, null, true, null, null, 208));
        list.add(new PlaceholderItem());
        list.add(new TextItem2(R.string.strStrictISOProtocol, RfidSettingGetter.STRICT_ISO_PROTOCOL, RfidSettingSetter.n, null, null, null, 56));
        list.add(new PlaceholderItem());
        // Here the numbers are 0 for strStandardLength and -1 for strExtendedLength rather than
        // counting from 1.
        ArrayList list5 = CollectionsKt.arrayListOf(new DocumentReaderHolder[]{new NumberedTitleItem(0, R.string.strStandardLength), new PlaceholderItem(), new NumberedTitleItem(-1, R.string.strExtendedLength), new PlaceholderItem()});
        list.add(new ItemListRow(R.string.strBufferSize, list5, RfidSettingGetter.BUFFER_SIZE, RfidSettingSetter.o, Position.BOTTOM, false, null, null, 224));
        // WhatsNewItem follows the BOTTOM row directly, with no PlaceholderItem before it.
        list.add(new WhatsNewItem());
        final RecyclerViewBinding binding = this.binding;
        
        // binding was assigned at the top of this method, so the check fails only if inflate
        // returned null; throwUninitializedPropertyAccessException throws itself, so throw null is
        // never reached.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        getContext();
        final RecyclerView recyclerView = binding.recyclerView;
        // A LinearLayoutManager built from a context alone lays the rows out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final RecyclerViewBinding binding1 = this.binding;
        if (binding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // No other reference to the list is kept here, so the rows stay fixed until the view is
        // created again.
        binding1.recyclerView.setAdapter(new SettingsAdapter(list));
        final RecyclerViewBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        final ConstraintLayout root = binding2.rootView;
        // The root returned here becomes the fragment's view.
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }
    
}
