/*
 * Binds a settings-style row that shows a title, an optional subtitle and the currently chosen
 * value from a list of options, for two item kinds. Kind 0 takes an ItemListRow whose options are
 * NumberedTitleItem entries matched by number. Any other kind takes an ItemListSection whose
 * options are TitledItem entries matched by title. bind first resolves resource ids into text on
 * the item and its options, then fills the views, then marks the matching option highlighted, and
 * finally sets the row's click handler.
 */
package app.results;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.bindings.ItemSwitchBinding;
import app.util.SdkUtils;
import kotlin.jvm.internal.Intrinsics;
import app.views.BooleanConverter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class ExpandableTextHolder extends BaseItemHolder implements Serializable {

    public static final int DEFAULT_KIND = 0;

    /**
     * transient keeps the view binding out of default serialization of the holder.
     */
    public final transient ItemSwitchBinding binding;
    /**
     * Selects the bind branch: DEFAULT_KIND expects an ItemListRow, and any other value expects an
     * ItemListSection.
     */
    public final int kind;

    public ExpandableTextHolder(ItemSwitchBinding binding, int kind) {
        super(binding.getRoot());
        this.kind = kind;
        this.binding = binding;
    }

    @Override
    public final void bind(DocumentReaderHolder base) {
        switch (kind) {
            case DEFAULT_KIND:
                Intrinsics.checkNotNullParameter(base, "base");
                ItemListRow item = (ItemListRow) base;
                Intrinsics.checkNotNullParameter(context, "context");
                Number integer = item.resId;
                // A non-null resId overwrites label on every bind, so a label set directly on the
                // item is replaced.
                if (integer != null) {
                    item.label = context.getString(integer.intValue());
                }
                Number num = item.badgeRes;
                if (num != null) {
                    item.subtitle = context.getString(num.intValue());
                }
                ArrayList arrayList = item.items;
                // Only NumberedTitleItem options get their titleResId resolved here; other entries
                // in items are left as they are.
                for (DocumentReaderHolder i : (ArrayList<DocumentReaderHolder>) arrayList) {
                    if (i instanceof NumberedTitleItem) {
                        TitledItem titledItem = (NumberedTitleItem) i;
                        Number integer2 = titledItem.titleResId;
                        if (integer2 != null) {
                            titledItem.title = context.getString(integer2.intValue());
                        }
                    }
                }
                // Resource text must be resolved before this call, because bindTextInput copies
                // the label, the subtitle and an option title into the views.
                bindTextInput(item);
                // A child is highlighted when its number equals startIcon's current value. A null
                // from startIcon highlights nothing. This loop reassigns every numbered child's
                // flag on each bind.
                for (DocumentReaderHolder it : (ArrayList<DocumentReaderHolder>) arrayList) {
                    if (it instanceof NumberedTitleItem) {
                        NumberedTitleItem numberedTitleItem = (NumberedTitleItem) it;
                        int number = numberedTitleItem.number;
                        Integer invoke = (Integer) item.startIcon.invoke();
                        numberedTitleItem.highlighted = invoke != null && number == invoke.intValue();
                    }
                }
                View view = binding.getRoot();
                // An action already stored on the item is used first. Otherwise a new
                // ClickDelegate is built on every bind and is not stored back on the item.
                ClickDelegate clickDelegate = item.action;
                if (clickDelegate == null) {
                    clickDelegate = new ClickDelegate(new ItemsDialogAction(item, this, 1));
                }
                view.setOnClickListener(clickDelegate);
                break;
            default:
                Intrinsics.checkNotNullParameter(base, "base");
                ItemListSection item2 = (ItemListSection) base;
                Intrinsics.checkNotNullParameter(context, "context");
                Number num2 = item2.iconRes;
                if (num2 != null) {
                    item2.title = context.getString(num2.intValue());
                }
                Number num3 = item2.badgeRes;
                if (num3 != null) {
                    item2.subtitle = context.getString(num3.intValue());
                }
                ArrayList arrayList2 = item2.items;
                for (DocumentReaderHolder i2 : (ArrayList<DocumentReaderHolder>) arrayList2) {
                    // Unlike kind 0, every TitledItem option is resolved, including
                    // NumberedTitleItem, which is a subclass.
                    if (i2 instanceof TitledItem) {
                        TitledItem titledItem2 = (TitledItem) i2;
                        Number integer3 = titledItem2.titleResId;
                        if (integer3 != null) {
                            titledItem2.title = context.getString(integer3.intValue());
                        }
                    }
                }
                bindSelection(item2);
                for (DocumentReaderHolder it2 : (ArrayList<DocumentReaderHolder>) arrayList2) {
                    if (it2 instanceof TitledItem) {
                        TitledItem titledItem3 = (TitledItem) it2;
                        // Options are matched by title text here, so several options with equal
                        // titles are all highlighted. A null from startIcon highlights the options
                        // whose title is null.
                        titledItem3.highlighted = Intrinsics.areEqual(titledItem3.title, item2.startIcon.invoke());
                    }
                }
                View view2 = binding.getRoot();
                ClickDelegate clickDelegate2 = item2.action;
                // Same fallback as kind 0, with ItemsSheetAction in place of ItemsDialogAction.
                if (clickDelegate2 == null) {
                    clickDelegate2 = new ClickDelegate(new ItemsSheetAction(item2, this, 1));
                }
                view2.setOnClickListener(clickDelegate2);
                break;
        }
    }

    /**
     * Fills the row's views from an ItemListRow. The title comes from label, the subtitle is shown
     * only when non-null, and the background comes from position. The value text is the title of
     * the option whose number equals startIcon's result.
     */
    public final void bindTextInput(ItemListRow item) {
        ItemSwitchBinding sectionBinding = binding;
        ((TextView) sectionBinding.title).setText(item.label);
        String str = item.subtitle;
        // When subtitle is null, the old text stays in the view, but the next line hides the view.
        if (str != null) {
            ((TextView) sectionBinding.subtitle).setText(str);
        }
        ((TextView) sectionBinding.subtitle).setVisibility(BooleanConverter.toVisibility(item.subtitle != null));
        ConstraintLayout layout = sectionBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(layout, "binding.root");
        SdkUtils.setLayoutBackground(layout, item.position);
        TextView textView = (TextView) sectionBinding.value;
        boolean z = item.highlighted;
        ArrayList arrayList = item.items;
        String str2 = "";
        // When the row itself is highlighted, the value text stays empty instead of naming the
        // chosen option.
        if (!z) {
            Object obj = null;
            Iterator it = arrayList.iterator();
            // Finds the first NumberedTitleItem whose number equals startIcon's value, invoking
            // startIcon once per option checked. Example: with options numbered 1, 2 and 3 and
            // startIcon returning 2, the search stops at the second option.
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                DocumentReaderHolder item2 = (DocumentReaderHolder) next;
                boolean z2 = item2 instanceof NumberedTitleItem;
                boolean z3 = false;
                if (z2) {
                    int i = ((NumberedTitleItem) item2).number;
                    Integer invoke = (Integer) item.startIcon.invoke();
                    if (invoke != null && i == invoke.intValue()) {
                        z3 = true;
                    }
                }
                if (z3) {
                    obj = next;
                    break;
                }
            }
            NumberedTitleItem numberedTitleItem = (NumberedTitleItem) obj;
            // No match, or a match whose title is null, leaves the value as the empty string.
            if (numberedTitleItem != null) {
                String str3 = numberedTitleItem.title;
                if (str3 != null) {
                    str2 = str3;
                }
            }
        }
        textView.setText(str2);
        TextView textView2 = (TextView) sectionBinding.value;
        CharSequence text = textView2.getText();
        Intrinsics.checkNotNullExpressionValue(text, "binding.value.text");
        // The value view is hidden whenever the text shown is empty, for example when no option
        // matched.
        textView2.setVisibility(BooleanConverter.toVisibility(text.length() > 0));
    }

    /**
     * Fills the views from an ItemListSection in the same way, except that the value text is
     * startIcon's string itself rather than a looked-up option title. A null shows as empty and
     * hides the value view.
     */
    public final void bindSelection(ItemListSection item) {
        ItemSwitchBinding sectionBinding = binding;
        ((TextView) sectionBinding.title).setText(item.title);
        String str = item.subtitle;
        if (str != null) {
            ((TextView) sectionBinding.subtitle).setText(str);
        }
        ((TextView) sectionBinding.subtitle).setVisibility(BooleanConverter.toVisibility(item.subtitle != null));
        ConstraintLayout layout = sectionBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(layout, "binding.root");
        SdkUtils.setLayoutBackground(layout, item.position);
        TextView textView = (TextView) sectionBinding.value;
        String str2 = (String) item.startIcon.invoke();
        if (str2 == null) {
            str2 = "";
        }
        textView.setText(str2);
        TextView textView2 = (TextView) sectionBinding.value;
        CharSequence text = textView2.getText();
        Intrinsics.checkNotNullExpressionValue(text, "binding.value.text");
        textView2.setVisibility(BooleanConverter.toVisibility(text.length() > 0));
    }
}
