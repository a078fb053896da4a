/*
 * Builds the EDL settings screen as a vertical RecyclerView list and returns the root of the
 * inflated layout. The list opens with an untitled TitleItem and one row for reading EDL. A titled
 * section of fourteen data group rows, DG1 to DG14, follows, and a what's-new item ends the list.
 * Each row is a TextItem2 given a string resource, three arguments, a position, null and a number.
 * The adapter is created from the list before any row is added, and the RecyclerView gets it only
 * after the list is complete.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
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

/**
 * Each onCreateView call builds a new binding, adapter and item list, so nothing in the list
 * carries over between calls.
 */
public final class EdlFragment extends androidx.fragment.app.Fragment {
  /**
   * Assigned at the start of onCreateView. The checks before each later use throw the Kotlin
   * uninitialized-property exception if it is null.
   */
  public RecyclerViewBinding binding;

  @Override
  public final View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    // No parent view is passed to the binding here, and the container argument is not used.
    this.binding = RecyclerViewBinding.inflate(inflater, null);
    ArrayList items = new ArrayList<>();
    // The adapter has to exist before any item is added, because the read-EDL row's FieldFormatter
    // is built with it.
    SettingsAdapter adapter = new SettingsAdapter(items);
    // This TitleItem takes no text. The data group section further down uses the string-resource
    // constructor instead.
    items.add(new TitleItem());
    ProcessingManager readEdlValue = ProcessingManager.READ_EDL_VALUE;
    // This is the only row argument built here rather than taken from a constant. It gets the
    // adapter and the number 1.
    FieldFormatter readEdlUpdate = new FieldFormatter(adapter, 1);
    Position singlePosition = Position.SINGLE;
    // The read-EDL row has position SINGLE, null in the fourth slot and 40 as its last value,
    // unlike the 32 and 48 of the data group rows.
    items.add(new TextItem2(R.string.strReadEdl, readEdlValue, readEdlUpdate, null, singlePosition, null, 40));
    items.add(new TitleItem(R.string.strDatagroups));
    ProcessingManager dg1Value = ProcessingManager.EDL_DG1_VALUE;
    FieldStatus dg1Update = FieldStatus.EDL_DG1_UPDATE;
    ProcessingManager dg1State = ProcessingManager.EDL_DG1_STATE;
    Position topPosition = Position.TOP;
    // DG1 opens the group with position TOP and 32. DG2 to DG13 pass a null position and 48, and
    // DG14 closes with BOTTOM and 32.
    items.add(new TextItem2(R.string.strEDLDG1, dg1Value, dg1Update, dg1State, topPosition, null, 32));
    // A placeholder follows every data group row except DG14, so thirteen placeholders separate
    // the fourteen rows.
    items.add(new PlaceholderItem());
    ProcessingManager dg2Value = ProcessingManager.EDL_DG2_VALUE;
    FieldStatus dg2Update = FieldStatus.EDL_DG2_UPDATE;
    ProcessingManager dg2State = ProcessingManager.EDL_DG2_STATE;
    items.add(new TextItem2(R.string.strEDLDG2, dg2Value, dg2Update, dg2State, null, null, 48));
    items.add(new PlaceholderItem());
    ProcessingManager dg3Value = ProcessingManager.EDL_DG3_VALUE;
    // From DG3 to DG13 the third argument is an RfidSettingSetter constant, running y, z, then A
    // to I. DG1, DG2 and DG14 use FieldStatus constants there instead.
    RfidSettingSetter dg3Update = RfidSettingSetter.y;
    SettingAccessor dg3State = SettingAccessor.EDL_DG3_STATE;
    items.add(new TextItem2(R.string.strEDLDG3, dg3Value, dg3Update, dg3State, null, null, 48));
    items.add(new PlaceholderItem());
    // DG4 and DG5 take both their second and fourth arguments from SettingAccessor. DG3 takes only
    // its fourth from it and DG6 only its second. All other groups use ProcessingManager for both.
    SettingAccessor dg4Value = SettingAccessor.EDL_DG4_VALUE;
    RfidSettingSetter dg4Update = RfidSettingSetter.z;
    SettingAccessor dg4State = SettingAccessor.EDL_DG4_STATE;
    items.add(new TextItem2(R.string.strEDLDG4, dg4Value, dg4Update, dg4State, null, null, 48));
    items.add(new PlaceholderItem());
    SettingAccessor dg5Value = SettingAccessor.EDL_DG5_VALUE;
    RfidSettingSetter dg5Update = RfidSettingSetter.A;
    SettingAccessor dg5State = SettingAccessor.EDL_DG5_STATE;
    items.add(new TextItem2(R.string.strEDLDG5, dg5Value, dg5Update, dg5State, null, null, 48));
    items.add(new PlaceholderItem());
    SettingAccessor dg6Value = SettingAccessor.EDL_DG6_VALUE;
    RfidSettingSetter dg6Update = RfidSettingSetter.B;
    ProcessingManager dg6State = ProcessingManager.EDL_DG6_STATE;
    items.add(new TextItem2(R.string.strEDLDG6, dg6Value, dg6Update, dg6State, null, null, 48));
    items.add(new PlaceholderItem());
    ProcessingManager dg7Value = ProcessingManager.EDL_DG7_VALUE;
    RfidSettingSetter dg7Update = RfidSettingSetter.C;
    ProcessingManager dg7State = ProcessingManager.EDL_DG7_STATE;
    items.add(new TextItem2(R.string.strEDLDG7, dg7Value, dg7Update, dg7State, null, null, 48));
    items.add(new PlaceholderItem());
    ProcessingManager dg8Value = ProcessingManager.EDL_DG8_VALUE;
    RfidSettingSetter dg8Update = RfidSettingSetter.D;
    ProcessingManager dg8State = ProcessingManager.EDL_DG8_STATE;
    items.add(new TextItem2(R.string.strEDLDG8, dg8Value, dg8Update, dg8State, null, null, 48));
    items.add(new PlaceholderItem());
    ProcessingManager dg9Value = ProcessingManager.EDL_DG9_VALUE;
    RfidSettingSetter dg9Update = RfidSettingSetter.E;
    ProcessingManager dg9State = ProcessingManager.EDL_DG9_STATE;
    items.add(new TextItem2(R.string.strEDLDG9, dg9Value, dg9Update, dg9State, null, null, 48));
    items.add(new PlaceholderItem());
    ProcessingManager dg10Value = ProcessingManager.EDL_DG10_VALUE;
    RfidSettingSetter dg10Update = RfidSettingSetter.F;
    ProcessingManager dg10State = ProcessingManager.EDL_DG10_STATE;
    items.add(new TextItem2(R.string.strEDLDG10, dg10Value, dg10Update, dg10State, null, null, 48));
    items.add(new PlaceholderItem());
    ProcessingManager dg11Value = ProcessingManager.EDL_DG11_VALUE;
    RfidSettingSetter dg11Update = RfidSettingSetter.G;
    ProcessingManager dg11State = ProcessingManager.EDL_DG11_STATE;
    items.add(new TextItem2(R.string.strEDLDG11, dg11Value, dg11Update, dg11State, null, null, 48));
    items.add(new PlaceholderItem());
    ProcessingManager dg12Value = ProcessingManager.EDL_DG12_VALUE;
    RfidSettingSetter dg12Update = RfidSettingSetter.H;
    ProcessingManager dg12State = ProcessingManager.EDL_DG12_STATE;
    items.add(new TextItem2(R.string.strEDLDG12, dg12Value, dg12Update, dg12State, null, null, 48));
    items.add(new PlaceholderItem());
    ProcessingManager dg13Value = ProcessingManager.EDL_DG13_VALUE;
    RfidSettingSetter dg13Update = RfidSettingSetter.I;
    ProcessingManager dg13State = ProcessingManager.EDL_DG13_STATE;
    items.add(new TextItem2(R.string.strEDLDG13, dg13Value, dg13Update, dg13State, null, null, 48));
    items.add(new PlaceholderItem());
    ProcessingManager dg14Value = ProcessingManager.EDL_DG14_VALUE;
    FieldStatus dg14Update = FieldStatus.EDL_DG14_UPDATE;
    ProcessingManager dg14State = ProcessingManager.EDL_DG14_STATE;
    Position bottomPosition = Position.BOTTOM;
    items.add(new TextItem2(R.string.strEDLDG14, dg14Value, dg14Update, dg14State, bottomPosition, null, 32));
    // The what's-new item is the last entry, after the data group section.
    items.add(new WhatsNewItem());
    RecyclerViewBinding layoutBinding = binding;
    // throwUninitializedPropertyAccessException always throws, so the throw null after it is never
    // reached. The same pattern guards each use of binding below.
    if (layoutBinding == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    getContext();
    // A LinearLayoutManager built this way lays items out vertically.
    LinearLayoutManager manager = new LinearLayoutManager(getContext());
    layoutBinding.recyclerView.setLayoutManager(manager);
    RecyclerViewBinding adapterBinding = binding;
    if (adapterBinding == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    // The adapter is attached only once every item is in the list.
    adapterBinding.recyclerView.setAdapter(adapter);
    RecyclerViewBinding rootBinding = binding;
    if (rootBinding == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    // The binding's root is the view the fragment returns for display.
    ConstraintLayout root = rootBinding.rootView;
    return root;
  }
}
