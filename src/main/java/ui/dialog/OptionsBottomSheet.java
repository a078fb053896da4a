/*
 * Shows a titled bottom-sheet dialog that lists option items in a vertical RecyclerView and opens
 * the sheet fully once it has been laid out. onCreateDialog builds the BottomSheetDialog with the
 * fragment's theme and a show listener. onCreateView inflates the sheet layout, sets the title,
 * and attaches an OptionsAdapter. That adapter receives the items, the selectable flag, and a
 * DismissResultHandler wrapping this fragment.
 */
package ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.OneShotPreDrawListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.ralnevio.documentreader.R;

import app.support2.TaggedHolder;
import app.ui.DialogShowListener;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class OptionsBottomSheet extends BottomSheetDialogFragment {
    public final String title;
    public final List items;
    public final Function1 action;
    public TaggedHolder binding;
    /**
     * Read only when onCreateView builds the adapter, so a change must happen before the view is
     * created to take effect; defaults to true.
     */
    public boolean selectable;
    public static final int DEFAULT_THEME = 0;

    public OptionsBottomSheet(String title, List items, Function1 listener) {
        super();
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(items, "items");
        this.title = title;
        this.items = items;
        this.action = listener;
        this.selectable = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        LayoutInflater layoutInflater = this.getLayoutInflater();
        // Inflated with the fragment's own inflater and no parent, so the inflater and container
        // arguments play no part and the root gets no layout params from a parent.
        View v = layoutInflater.inflate(R.layout.bottom_sheet, null, false);
        // id follows the lookup in progress, so the exception at the end names the view that was
        // missing.
        int id = R.id.recyclerView;
        RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(v, R.id.recyclerView);
        if(recyclerView != null) {
            id = R.id.title;
            TextView textView = (TextView)ViewBindings.findChildViewById(v, R.id.title);
            if(textView != null) {
                // The root layout fills two slots; the RecyclerView goes into tertiary and the
                // title TextView into quaternary, which the following steps read back.
                this.binding = new TaggedHolder(((ConstraintLayout)v), ((ConstraintLayout)v), recyclerView, textView, 23, 0);
                ((TextView)this.binding.quaternary).setText(this.title);
                TaggedHolder listBinding = this.binding;
                // binding was assigned just above, so these uninitialized-property checks cannot
                // fire here.
                if(listBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                RecyclerView list = (RecyclerView)listBinding.tertiary;
                list.setLayoutManager(new LinearLayoutManager(this.getActivity()));
                // The adapter captures the selectable value as it stands at this moment.
                TaggedHolder adapterBinding = this.binding;
                if(adapterBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((RecyclerView)adapterBinding.tertiary).setAdapter(new OptionsAdapter(this.items, this.selectable, new DismissResultHandler(this)));
                TaggedHolder rootBinding = this.binding;
                if(rootBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ConstraintLayout root = rootBinding.getLayout();
                Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                // Once laid out, the sheet opens fully.
                Runnable callback = () -> ((BottomSheetDialog) getDialog()).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                // OneShotPreDrawListener runs the callback once, just before the root's first
                // draw, and then removes itself; getDialog() is the BottomSheetDialog built in
                // onCreateDialog, so the cast holds.
                OneShotPreDrawListener.add(root, callback);
                TaggedHolder resultBinding = this.binding;
                if(resultBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ConstraintLayout layout = resultBinding.getLayout();
                Intrinsics.checkNotNullExpressionValue(layout, "binding.root");
                return layout;
            }
        }
        throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(id));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must stay a BottomSheetDialog, because the expand callback in onCreateView casts
        // getDialog() to that type.
        Dialog dialog = new BottomSheetDialog(this.requireContext(), this.getTheme());
        dialog.setOnShowListener(new DialogShowListener(1, this));
        return dialog;
    }
}
