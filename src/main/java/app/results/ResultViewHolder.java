/*
 * Fills rows that share the item switch layout: title, optional subtitle, a value text, a
 * position-based background and a click action. bind() switches on the viewType given at
 * construction and casts the item to the matching type. It writes any string resource ids into the
 * item's own title and subtitle fields, then fills the views directly for type 0 or through one of
 * three row helpers. Types 1 and 2 show a numeric value from the item's provider, and every other
 * type shows text. A mismatched item and viewType fails with ClassCastException.
 */
package app.results;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralnevio.documentreader.R;

import app.bindings.ItemSwitchBinding;
import onboarding.ActionClickListener;
import app.views.BooleanConverter;
import app.util.SdkUtils;

/**
 * One holder class serves several row kinds. viewType fixes which DocumentReaderHolder subclass bind()
 * expects.
 */
public final class ResultViewHolder extends BaseItemHolder {
    /**
     * Equals the case 0 branch, which expects a ClickableItem.
     */
    public static final int DEFAULT_VIEW_TYPE = 0;

    /**
     * Fixed for the holder's life; bind() relies on every item it receives matching this type.
     */
    public final int viewType;
    public final ItemSwitchBinding binding;

    public ResultViewHolder(ItemSwitchBinding viewBinding, int i) {
        super(viewBinding.getRoot());
        this.viewType = i;
        this.binding = viewBinding;
    }

    @Override
    public final void bind(DocumentReaderHolder scanItem) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scanItem, "base");
        int i = this.viewType;
        ItemSwitchBinding itemSwitchBinding = this.binding;
        // The context comes from BaseItemHolder and is used to turn resource ids into strings.
        Context context = this.context;
        switch (i) {
            case 0:
                ClickableItem clickableItem = (ClickableItem) scanItem;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                Number num = clickableItem.iconRes;
                if (num != null) {
                    String string = context.getString(num.intValue());
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "context.getString(it)");
                    // Overwrites the item's title on every bind, so a set iconRes always wins over
                    // a title assigned elsewhere.
                    clickableItem.title = string;
                }
                Number num2 = clickableItem.badge;
                if (num2 != null) {
                    // The badge is passed to getString, so it holds a string resource id whose
                    // text replaces summary.
                    clickableItem.summary = context.getString(num2.intValue());
                }
                String str = clickableItem.summary;
                // A null summary leaves the old subtitle text in place, but the next line hides
                // the view, so stale text never shows.
                if (str != null) {
                    ((TextView) itemSwitchBinding.subtitle).setText(str);
                }
                ((TextView) itemSwitchBinding.subtitle).setVisibility(BooleanConverter.toVisibility(clickableItem.summary != null));
                ConstraintLayout constraintLayout = itemSwitchBinding.getRoot();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.root");
                SdkUtils.setLayoutBackground(constraintLayout, clickableItem.position);
                itemSwitchBinding.getRoot().setOnClickListener(clickableItem.clickListener);
                ((TextView) itemSwitchBinding.value).setText("");
                ((TextView) itemSwitchBinding.value).setVisibility(BooleanConverter.toVisibility(false));
                ((TextView) itemSwitchBinding.title).setText(clickableItem.title);
                ((ImageView) itemSwitchBinding.icon).setVisibility(clickableItem.expandable ? 0 : 4);
                return;
            case 1:
                HintInputItem hintInputItem = (HintInputItem) scanItem;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                Number num3 = hintInputItem.iconRes;
                if (num3 != null) {
                    String string2 = context.getString(num3.intValue());
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "context.getString(it)");
                    hintInputItem.title = string2;
                }
                Number num4 = hintInputItem.maxLength;
                if (num4 != null) {
                    // maxLength is passed to getString, so it holds a string resource id, and the
                    // resolved text becomes the subtitle shown by bindDoubleRow.
                    hintInputItem.text = context.getString(num4.intValue());
                }
                bindDoubleRow(hintInputItem);
                // The listener gets the tag 5, this holder and the item; types 2 and 3 use tags 6
                // and 7 in the same way.
                itemSwitchBinding.getRoot().setOnClickListener(new ActionClickListener(5, this, hintInputItem));
                return;
            case 2:
                TextInputItem textInputItem = (TextInputItem) scanItem;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                Number num5 = textInputItem.iconRes;
                if (num5 != null) {
                    String string3 = context.getString(num5.intValue());
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string3, "context.getString(it)");
                    textInputItem.title = string3;
                }
                Number num6 = textInputItem.maxLength;
                if (num6 != null) {
                    textInputItem.text = context.getString(num6.intValue());
                }
                bindIntegerRow(textInputItem);
                itemSwitchBinding.getRoot().setOnClickListener(new ActionClickListener(6, this, textInputItem));
                return;
            // Any viewType other than 0, 1 or 2 falls here and expects an EditInputItem.
            default:
                EditInputItem editInputItem = (EditInputItem) scanItem;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                Number num7 = editInputItem.iconRes;
                if (num7 != null) {
                    String string4 = context.getString(num7.intValue());
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string4, "context.getString(it)");
                    editInputItem.title = string4;
                }
                Number num8 = editInputItem.maxLength;
                if (num8 != null) {
                    editInputItem.text = context.getString(num8.intValue());
                }
                bindCustomParamsRow(editInputItem);
                itemSwitchBinding.getRoot().setOnClickListener(new ActionClickListener(7, this, editInputItem));
                return;
        }
    }

    /**
     * Shows the item's title, its subtitle when text is non-null, and the Double from
     * valueProvider as the value.
     */
    public final void bindDoubleRow(HintInputItem hintInputItem) {
        ItemSwitchBinding itemSwitchBinding = this.binding;
        ((TextView) itemSwitchBinding.title).setText(hintInputItem.title);
        String str = hintInputItem.text;
        if (str != null) {
            ((TextView) itemSwitchBinding.subtitle).setText(str);
        }
        ((TextView) itemSwitchBinding.subtitle).setVisibility(BooleanConverter.toVisibility(hintInputItem.text != null));
        ConstraintLayout constraintLayout = itemSwitchBinding.getRoot();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.root");
        SdkUtils.setLayoutBackground(constraintLayout, hintInputItem.position);
        TextView textView = (TextView) itemSwitchBinding.value;
        Double d = (Double) hintInputItem.valueProvider.invoke();
        // A null provider result becomes an empty string, for example null gives "" while 2.5
        // gives "2.5".
        String dValueOf = d == null ? null : String.valueOf(d);
        if (dValueOf == null) {
            dValueOf = "";
        }
        textView.setText(dValueOf);
        TextView textView2 = (TextView) itemSwitchBinding.value;
        CharSequence text = textView2.getText();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "binding.value.text");
        // The value view is shown only when its text is non-empty, so a null provider result hides
        // it.
        textView2.setVisibility(BooleanConverter.toVisibility(text.length() > 0));
    }

    /**
     * Same layout as bindDoubleRow, but valueProvider returns an Integer, so 42 is shown as "42"
     * and null hides the value.
     */
    public final void bindIntegerRow(TextInputItem textInputItem) {
        ItemSwitchBinding itemSwitchBinding = this.binding;
        ((TextView) itemSwitchBinding.title).setText(textInputItem.title);
        String str = textInputItem.text;
        if (str != null) {
            ((TextView) itemSwitchBinding.subtitle).setText(str);
        }
        ((TextView) itemSwitchBinding.subtitle).setVisibility(BooleanConverter.toVisibility(textInputItem.text != null));
        ConstraintLayout constraintLayout = itemSwitchBinding.getRoot();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.root");
        SdkUtils.setLayoutBackground(constraintLayout, textInputItem.position);
        TextView textView = (TextView) itemSwitchBinding.value;
        Integer num = (Integer) textInputItem.valueProvider.invoke();
        String strValueOf = num == null ? null : String.valueOf(num);
        if (strValueOf == null) {
            strValueOf = "";
        }
        textView.setText(strValueOf);
        TextView textView2 = (TextView) itemSwitchBinding.value;
        CharSequence text = textView2.getText();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "binding.value.text");
        textView2.setVisibility(BooleanConverter.toVisibility(text.length() > 0));
    }

    /**
     * Shows the provider's text directly as the value; an empty result hides the value view.
     */
    public final void bindCustomParamsRow(EditInputItem editInputItem) {
        ItemSwitchBinding itemSwitchBinding = this.binding;
        ((TextView) itemSwitchBinding.title).setText(editInputItem.title);
        String str = editInputItem.text;
        if (str != null) {
            ((TextView) itemSwitchBinding.subtitle).setText(str);
        }
        ((TextView) itemSwitchBinding.subtitle).setVisibility(BooleanConverter.toVisibility(editInputItem.text != null));
        ConstraintLayout constraintLayout = itemSwitchBinding.getRoot();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.root");
        SdkUtils.setLayoutBackground(constraintLayout, editInputItem.position);
        Context context = this.context;
        context.getString(R.string.strCustomParamsDesc);
        ((TextView) itemSwitchBinding.value).setText((CharSequence) editInputItem.valueProvider.invoke());
        TextView textView = (TextView) itemSwitchBinding.value;
        CharSequence text = textView.getText();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "binding.value.text");
        textView.setVisibility(BooleanConverter.toVisibility(text.length() > 0));
        // The value is hidden when the subtitle is the custom params description
        if (kotlin.jvm.internal.Intrinsics.areEqual(editInputItem.text, context.getString(R.string.strCustomParamsDesc))) {
            ((TextView) itemSwitchBinding.value).setVisibility(8);
        }
    }
}
