/*
 * Applies the text typed in an input dialog to a result item when a dialog button is clicked, then
 * rebinds the owning ResultViewHolder row. Mode 0 parses a double, mode 1 parses an integer, and
 * mode 2 passes the raw string; the EditText is read from the Wrapper's extra field. In modes 0
 * and 1, empty text is reported as null. Text that fails to parse calls no change callback, but
 * the row is still rebound.
 */
package app.results;

import android.content.DialogInterface;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;
import regula.face.Wrapper;
import kotlin.jvm.internal.Intrinsics;

public final class InputDialogClickListener implements DialogInterface.OnClickListener {

    public final Wrapper binding;
    public final DocumentReaderHolder input;
    public final BaseItemHolder owner;
    public final int mode;

    /**
     * This constructor always selects mode 2, for free text stored through an EditInputItem.
     */
    public InputDialogClickListener(EditInputItem editInputItem, Wrapper wrapper, ResultViewHolder resultViewHolder) {
        this.mode = 2;
        this.input = editInputItem;
        this.binding = wrapper;
        this.owner = resultViewHolder;
    }

    /**
     * mode must be 0 for a HintInputItem or 1 for a TextInputItem. Any other value falls through
     * to the mode 2 branch, which casts input to EditInputItem.
     */
    public InputDialogClickListener(Wrapper wrapper, DocumentReaderHolder scanItem, ResultViewHolder resultViewHolder, int mode) {
        this.mode = mode;
        this.binding = wrapper;
        this.input = scanItem;
        this.owner = resultViewHolder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch(mode) {
            case 0:
                HintInputItem inputItem = (HintInputItem) input;
                ResultViewHolder holder = (ResultViewHolder) this.owner;
                Wrapper wrapper = this.binding;
                Intrinsics.checkNotNullParameter(wrapper, "$binding");
                Intrinsics.checkNotNullParameter(inputItem, "$input");
                Intrinsics.checkNotNullParameter(holder, "this$0");
                // The button index i is not read, so every button wired to this listener applies
                // the input.
                boolean empty = ((EditText) wrapper.extra).getText().toString().length() == 0;
                Function1 chooseDoubles = inputItem.onChange;
                if (empty) {
                    chooseDoubles.invoke(null);
                } else {
                    // A parse failure such as "1.2.3" is swallowed: onChange is not called, and
                    // the row is still rebound below.
                    try {
                        chooseDoubles.invoke(Double.parseDouble(((EditText) wrapper.extra).getText().toString()));
                    } catch (Exception unused) {
                    }
                }
                holder.bindDoubleRow(inputItem);
                break;
            case 1:
                TextInputItem inputItem2 = (TextInputItem) input;
                ResultViewHolder holder2 = (ResultViewHolder) this.owner;
                Wrapper wrapper2 = this.binding;
                Intrinsics.checkNotNullParameter(wrapper2, "$binding");
                Intrinsics.checkNotNullParameter(inputItem2, "$input");
                Intrinsics.checkNotNullParameter(holder2, "this$0");
                boolean empty2 = ((EditText) wrapper2.extra).getText().toString().length() == 0;
                Function1 chooseNum2 = inputItem2.onChange;
                if (empty2) {
                    chooseNum2.invoke(null);
                } else {
                    try {
                        // Integer.parseInt rejects decimals, so "3.5" leaves onChange uncalled,
                        // while "42" passes 42.
                        chooseNum2.invoke(Integer.parseInt(((EditText) wrapper2.extra).getText().toString()));
                    } catch (Exception unused2) {
                    }
                }
                holder2.bindIntegerRow(inputItem2);
                break;
            default:
                EditInputItem editInputItem = (EditInputItem) input;
                ResultViewHolder holder3 = (ResultViewHolder) this.owner;
                Wrapper wrapper3 = this.binding;
                Intrinsics.checkNotNullParameter(editInputItem, "$input");
                Intrinsics.checkNotNullParameter(wrapper3, "$binding");
                Intrinsics.checkNotNullParameter(holder3, "this$0");
                // Free text is passed as is, including the empty string, so mode 2 never sends
                // null.
                String newValue3 = ((EditText) wrapper3.extra).getText().toString();
                editInputItem.onChange.invoke(newValue3);
                holder3.bindCustomParamsRow(editInputItem);
                break;
        }
    }
}
