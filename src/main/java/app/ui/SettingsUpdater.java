/*
 * A Runnable that applies a pending list change on a settings screen. Kind 0 hands index, append
 * and notify to SettingsActivity.updateCameraItem. Any other kind casts the target to
 * SettingsAdvancedActivity and appends one titled entry and one placeholder per preview size. It
 * then inserts or replaces the preview-size row at index and tells the RecyclerView adapter which
 * position changed.
 */
package app.ui;

import app.ui.binding.RecyclerViewBinding;
import app.results.PlaceholderItem;
import app.results.TitledItem;
import com.ralnevio.documentreader.demo.SettingsActivity;
import com.ralnevio.documentreader.demo.SettingsAdvancedActivity;

import java.util.ArrayList;
import java.util.List;

public final class SettingsUpdater implements Runnable {

  public final int kind;
  public final BaseActivity target;
  public final boolean append;
  public final int index;
  public final boolean notify;

  public SettingsUpdater(BaseActivity target, boolean append, int index, boolean notify,
      int kind) {
    this.kind = kind;
    this.target = target;
    this.append = append;
    this.index = index;
    this.notify = notify;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        SettingsActivity activity = (SettingsActivity) target;
        activity.updateCameraItem(index, append, notify);
        return;
      }
      // Any kind other than 0 needs a SettingsAdvancedActivity as its target, or the cast fails.
      default: {
        SettingsAdvancedActivity activity = (SettingsAdvancedActivity) target;
        // Each pair becomes a "first x second" label, so 1920 and 1080 give "1920x1080". Entries
        // are appended to previewSizeItems as it stands, and nothing is cleared first.
        for (IntPair item : (List<IntPair>) activity.previewSizes) {
          ArrayList sizeItems = activity.previewSizeItems;
          sizeItems.add(new TitledItem(item.first + "x" + item.second));
          sizeItems.add(new PlaceholderItem());
        }
        ArrayList items = activity.items;
        // append inserts a new row at index and shifts later rows down. Otherwise the row at index
        // is replaced, so index must already exist in the list.
        if (append) {
          items.add(index, activity.createPreviewSizesItem());
          RecyclerViewBinding binding = activity.binding;
          if (binding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
          }
          androidx.recyclerview.widget.RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
          if (adapter != null) {
            adapter.notifyItemInserted(index);
          }
        } else {
          items.set(index, activity.createPreviewSizesItem());
          RecyclerViewBinding binding = activity.binding;
          if (binding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
          }
          androidx.recyclerview.widget.RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
          if (adapter != null) {
            adapter.notifyItemChanged(index);
          }
          // notify is read only in the replace path. The scroll is posted so that it runs on a
          // later pass of the view's message queue rather than immediately.
          if (notify) {
            RecyclerViewBinding postBinding = activity.binding;
            if (postBinding == null) {
              kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
              throw null;
            }
            Runnable task = () -> postBinding.recyclerView.smoothScrollToPosition(index);
            postBinding.recyclerView.post(task);
          }
        }
        return;
      }
    }
  }
}
