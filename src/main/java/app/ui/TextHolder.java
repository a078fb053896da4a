/*
 * Binds a SectionItem's text into one TextView, styled by the mode set at construction. Mode 0
 * shows the resource text in body style with the secondary label color. Any other mode shows a
 * header-style title.
 */
package app.ui;

import android.os.Build;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.documentreader.R;

import regula.face.Wrapper;

public final class TextHolder extends BaseViewHolder {
    public final int mode;
    public final Wrapper views;


    public TextHolder(Wrapper views, int mode) {
        super((LinearLayout) views.value);
        this.mode = mode;
        this.views = views;
    }

    @Override
    public final void bind(ListItem src) {
        Wrapper holderViews = this.views;
        switch (mode) {
            case 0: {
                SectionItem item = (SectionItem) src;
                // API 23 added the one-argument setTextAppearance, so older versions need the form
                // that takes a context.
                if (Build.VERSION.SDK_INT >= 23) {
                    ((TextView) holderViews.extra).setTextAppearance(R.style.Reg_Body2);
                } else {
                    ((TextView) holderViews.extra).setTextAppearance(((LinearLayout) holderViews.value).getContext(), R.style.Reg_Body2);
                }

                // Mode 0 sets the text straight from the resource id in value, so value must be a
                // valid string resource there.
                TextView textView = (TextView) holderViews.extra;
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.regLabelSecondary));
                ((TextView) holderViews.extra).setText(item.value);
                break;
            }
            default: {
                SectionItem item = (SectionItem) src;
                if (Build.VERSION.SDK_INT >= 23) {
                    ((TextView) holderViews.extra).setTextAppearance(R.style.Reg_Header2);
                } else {
                    ((TextView) holderViews.extra).setTextAppearance(((LinearLayout) holderViews.value).getContext(), R.style.Reg_Header2);
                }

                TextView tv = (TextView) holderViews.extra;
                // For headers, a value of -1 keeps the item's own text. Otherwise the resource
                // string is written into item.text, so the item holds the resolved text after
                // binding.
                if (item.value != -1) {
                    item.text = ((LinearLayout) holderViews.value).getContext().getResources().getString(item.value);
                }

                tv.setText(item.text);
                break;
            }
        }
    }
}
