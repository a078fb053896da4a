/*
 * One holder class for four simple result rows. The constructor used fixes kind and the binding
 * type: SectionBinding for kinds 0 and 3, and Candidate for kinds 1 and 2. bind casts the item to
 * the type each kind expects, so every holder must be paired with a matching item.
 */
package app.results;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;
import app.ui.binding.SectionBinding;
import app.util2.Candidate;

public final class ResultHolder extends BaseHolder {

    public final Object binding;
    public final int kind;

    public ResultHolder(SectionBinding binding) {
        super(binding.rootView);
        this.kind = 0;
        this.binding = binding;
    }

    public ResultHolder(Candidate candidate) {
        super(candidate.getRoot());
        this.kind = 1;
        this.binding = candidate;
    }

    /**
     * The kind argument is not read; this overload always sets kind 2.
     */
    public ResultHolder(Candidate candidate, int kind) {
        super(candidate.getRoot());
        this.kind = 2;
        this.binding = candidate;
    }

    /**
     * The kind argument is not read; this overload always sets kind 3.
     */
    public ResultHolder(SectionBinding binding, int kind) {
        super(binding.rootView);
        this.kind = 3;
        this.binding = binding;
    }

    @Override
    public final void bind(DocumentReaderHolder base) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(base, "base");
                TextItem item = (TextItem) base;
                Intrinsics.checkNotNullParameter(this.context, "context");
                SectionBinding binding = (SectionBinding) this.binding;
                // The link movement method lets links in the HTML title respond to taps.
                binding.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                binding.titleView.setText(Html.fromHtml(item.title));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(base, "base");
                ((View) ((Candidate) this.binding).valueView).setVisibility(8);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(base, "base");
                LabelItem item2 = (LabelItem) base;
                Intrinsics.checkNotNullParameter(this.context, "context");
                Number num = item2.badge;
                // A non-null badge is treated as a string resource id and replaces subtitle on
                // every bind.
                if (num != null) {
                    item2.subtitle = this.context.getString(num.intValue());
                }
                Candidate candidate = (Candidate) this.binding;
                ((TextView) candidate.labelView).setText(item2.subtitle);
                ((AppCompatTextView) candidate.valueView).setText(item2.label);
                return;
            default:
                Intrinsics.checkNotNullParameter(base, "base");
                TitleItem item3 = (TitleItem) base;
                // resolveText gets the holder's context before text is read into the view.
                item3.resolveText(this.context);
                ((SectionBinding) this.binding).titleView.setText(item3.text);
                return;
        }
    }
}
