/*
 * Binds one of six row layouts. Each constructor records a kind next to the binding it receives: 0
 * SectionBinding, 1 Candidate, 2 HeaderBinding, 3 DebugOutput, 4 ItemSwitchBinding and 5
 * TaggedHolder. bind casts both the item and the stored binding by that kind, so an item of the
 * wrong class fails with ClassCastException. Text items get the inherited context before their
 * strings are read. Rows of kinds 2, 4 and 5 take their background from
 * SdkUtils.setLayoutBackground using the item's Position.
 */
package app.results;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.support2.TaggedHolder;
import app.ui.binding.HeaderBinding;
import app.ui.binding.SectionBinding;
import app.util.SdkUtils;
import app.util2.Candidate;

import databinding.ItemSwitchBinding;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.ClickHandler;

import app.util3.DebugOutput;

import app.res.Dimens;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import onboarding.ActionClickListener;

import app.views.BooleanConverter;

public final class BoundItemViewHolder extends BaseItemHolder {

    /**
     * Kind given to holders built from a SectionBinding.
     */
    public static final int DEFAULT_KIND;
    public final int kind;
    /**
     * Typed Object because it holds one of six binding classes; each bind case casts it back to
     * the class its kind implies.
     */
    public final Object binding;

    static {
        DEFAULT_KIND = 0;
    }

    @Override
    public void bind(DocumentReaderHolder base) {
        boolean delegateFlag;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(base, "base");
                TitleItem titleItem = (TitleItem) base;
                // resolveText runs before text is read, so the null test below sees the text as it
                // stands after that call.
                titleItem.resolveText(context);
                String delegateText = titleItem.text;
                // A null text leaves the old text of a recycled row in place, but the visibility
                // set next comes from the same null test.
                if (delegateText != null) {
                    ((SectionBinding) binding).titleView.setText(delegateText);
                }
                delegateFlag = titleItem.text != null;
                ((SectionBinding) binding).titleView.setVisibility(BooleanConverter.toVisibility(delegateFlag));
                break;
            case 1:
                Intrinsics.checkNotNullParameter(base, "base");
                ((View) ((Candidate) binding).line2).setVisibility(View.VISIBLE);
                View padding = (View) ((Candidate) binding).line2;
                Intrinsics.checkNotNullExpressionValue(padding, "binding.line2");
                Dimens dimens = BooleanConverter.dimens;
                // getDimension yields a float in pixels and intValue truncates it, so 16.75
                // becomes a width of 16.
                Number margin = padding.getContext().getResources().getDimension(R.dimen.ActivityMargin);
                ViewGroup.LayoutParams params = padding.getLayoutParams();
                // Fails with NullPointerException if the spacer has no layout params yet.
                Intrinsics.checkNotNull(params);
                params.width = margin.intValue();
                padding.setLayoutParams(params);
                break;
            case 2:
                Intrinsics.checkNotNullParameter(base, "base");
                MenuItem2 item = (MenuItem2) base;
                Intrinsics.checkNotNullParameter(context, "context");
                // The title is read from the string resource in iconRes and the summary from
                // badge. When either id is null, that field keeps its value, so summary stays null
                // from the constructor.
                Integer iconRes = item.iconRes;
                if (iconRes != null) {
                    String iconText = context.getString(iconRes);
                    Intrinsics.checkNotNullExpressionValue(iconText, "context.getString(it)");
                    item.title = iconText;
                }
                Integer badge = item.badge;
                if (badge != null) {
                    item.summary = context.getString(badge);
                }
                ((HeaderBinding) binding).subtitleView.setText(item.title);
                // subtitleView carries the title and titleView the summary; titleView is GONE when
                // no summary was set.
                delegateFlag = item.summary != null;
                int badgeVis = delegateFlag ? View.VISIBLE : View.GONE;
                ((HeaderBinding) binding).titleView.setVisibility(badgeVis);
                ((HeaderBinding) binding).titleView.setText(item.summary);
                ConstraintLayout layout = ((HeaderBinding) binding).rootView;
                Intrinsics.checkNotNullExpressionValue(layout, "binding.root");
                // onClick may be null, which clears any listener left on a recycled row.
                SdkUtils.setLayoutBackground(layout, item.position);
                layout.setOnClickListener(item.onClick);
                break;
            case 3:
                // The root listener is rebuilt from this holder and the current item on every
                // bind, replacing the previous item's listener.
                Intrinsics.checkNotNullParameter(base, "base");
                ((ConstraintLayout) ((DebugOutput) binding).root).setOnClickListener(new ActionClickListener(
                        8, this, base));
                break;
            case 4:
                Intrinsics.checkNotNullParameter(base, "base");
                TextItem2 switchItem = (TextItem2) base;
                switchItem.resolveText(context);
                ItemSwitchBinding switchBinding = (ItemSwitchBinding) binding;
                ((TextView) switchBinding.first).setText(switchItem.title);
                ((TextView) switchBinding.third).setText(switchItem.subtitle);
                ConstraintLayout switchLayout = switchBinding.getRoot();
                Intrinsics.checkNotNullExpressionValue(switchLayout, "binding.root");
                SdkUtils.setLayoutBackground(switchLayout, switchItem.position);
                View switchRoot = switchBinding.getRoot();
                // enabled is invoked separately for the root, the switch and the alpha; a disabled
                // row is drawn at 0.3 opacity.
                Function0 enabled = switchItem.enabled;
                switchRoot.setEnabled((Boolean) enabled.invoke());
                ((Switch) switchBinding.second).setEnabled((Boolean) enabled.invoke());
                switchBinding.getRoot().setAlpha(
                        !((Boolean) enabled.invoke()).booleanValue() ? 0.3F : 1.0F);
                // Both listeners are removed before setChecked, so restoring the state of a
                // recycled switch does not fire the callback left by the previous item.
                switchBinding.getRoot().setOnClickListener(null);
                ((Switch) switchBinding.second).setOnCheckedChangeListener(null);
                Switch switchView = (Switch) switchBinding.second;
                Boolean checked = (Boolean) switchItem.action.invoke();
                // A null from action counts as unchecked.
                switchView.setChecked(checked != null ? checked.booleanValue() : false);
                // New listeners, tied to this holder and this item, are attached only after the
                // checked state is set.
                switchBinding.getRoot().setOnClickListener(new ClickHandler(this, 14));
                ((Switch) switchBinding.second).setOnCheckedChangeListener(new CheckChangeListener(
                        switchItem, 0));
                break;
            default:
                // Reached for kind 5, the only kind the constructors set above 4.
                Intrinsics.checkNotNullParameter(base, "base");
                // Kind 5 mirrors kind 4 on a TaggedHolder: quaternary is the title, secondary the
                // dimmed content, and tertiary the switch. It shows no summary.
                TextItem2 textItem = (TextItem2) base;
                textItem.resolveText(context);
                TaggedHolder holder = (TaggedHolder) binding;
                ((TextView) holder.quaternary).setText(textItem.title);
                ConstraintLayout holderLayout = holder.getLayout();
                Intrinsics.checkNotNullExpressionValue(holderLayout, "binding.root");
                SdkUtils.setLayoutBackground(holderLayout, textItem.position);
                holder.getLayout().setEnabled((Boolean) textItem.enabled.invoke());
                ((Switch) holder.tertiary).setEnabled((Boolean) textItem.enabled.invoke());
                ((ConstraintLayout) holder.secondary).setAlpha(
                        !((Boolean) textItem.enabled.invoke()).booleanValue() ? 0.3F : 1.0F);
                // As in kind 4, listeners are cleared before setChecked and reattached afterwards,
                // so setting the switch fires no stale callback.
                holder.getLayout().setOnClickListener(null);
                ((Switch) holder.tertiary).setOnCheckedChangeListener(null);
                // A null result leaves the switch unchecked.
                Boolean isChecked = (Boolean) textItem.action.invoke();
                ((Switch) holder.tertiary).setChecked(
                        isChecked != null ? isChecked.booleanValue() : false);
                holder.getLayout().setOnClickListener(new ClickHandler(this, 15));
                ((Switch) holder.tertiary).setOnCheckedChangeListener(new CheckChangeListener(
                        textItem, 1));
                break;
        }
    }

    /**
     * Each constructor passes the binding's root to super and stores the binding; the check
     * afterwards fails with the "binding.root" message if that root is null.
     */
    public BoundItemViewHolder(SectionBinding binding) {
        super(binding.rootView);
        this.binding = binding;
        this.kind = DEFAULT_KIND;
        ConstraintLayout layout = binding.rootView;
        Intrinsics.checkNotNullExpressionValue(layout, "binding.root");
    }

    public BoundItemViewHolder(Candidate binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.kind = 1;
        ConstraintLayout layout = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(layout, "binding.root");
    }

    public BoundItemViewHolder(HeaderBinding binding) {
        super(binding.rootView);
        this.binding = binding;
        this.kind = 2;
        ConstraintLayout layout = binding.rootView;
        Intrinsics.checkNotNullExpressionValue(layout, "binding.root");
    }

    /**
     * The DebugOutput root is cast to ConstraintLayout, so any other root type throws
     * ClassCastException here.
     */
    public BoundItemViewHolder(DebugOutput binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
        this.kind = 3;
        ConstraintLayout layout = (ConstraintLayout) binding.root;
        Intrinsics.checkNotNullExpressionValue(layout, "binding.root");
    }

    public BoundItemViewHolder(ItemSwitchBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.kind = 4;
        ConstraintLayout layout = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(layout, "binding.root");
    }

    public BoundItemViewHolder(TaggedHolder binding) {
        super(binding.getLayout());
        this.binding = binding;
        this.kind = 5;
        ConstraintLayout layout = binding.getLayout();
        Intrinsics.checkNotNullExpressionValue(layout, "binding.root");
    }
}
