/*
 * Binds one row of a nested, expandable list. A ListItem2 with children shows an arrow and fills
 * the content recycler with those children through a new ItemAdapter. Its selected flag decides
 * whether the content is visible and the arrow turned 90 degrees, and a tap on the row goes to a
 * ClickHandler. A SpacerItem hides both arrow and content and drops the click handler. Every item
 * is then indented by its depth and given a title and a check icon from its HeaderItem fields.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.u_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

import app.util2.Candidate;
import onboarding.ItemAdapter;

public final class ExpandableHolder extends BaseViewHolder {
    public final Candidate views;
    public View.OnClickListener clickListener;

    public ExpandableHolder(Candidate views) {
        super((LinearLayout) views.root);
        this.views = views;
    }

    @Override
    public final void bind(ListItem src) {
        HeaderItem item;
        int dp;
        Candidate holderViews = this.views;

        TextView titleView;
        // Items that are neither ListItem2 nor SpacerItem skip this block and keep whatever arrow,
        // content and click state the recycled view last had.
        if (src instanceof ListItem2) {
            if (((ListItem2) src).children.size() > 0) {
                ((ImageView) ((u_2) holderViews.header).c).setVisibility(0);
                ((RecyclerView) holderViews.content).setEnabled(false);
                ((RecyclerView) holderViews.content).setNestedScrollingEnabled(false);
                ((RecyclerView) holderViews.content).setLayoutManager(new LinearLayoutManager(((LinearLayout) holderViews.root).getContext()));
                ((RecyclerView) holderViews.content).setAdapter(new ItemAdapter(1, ((ListItem2) src).children));
                ((RecyclerView) holderViews.content).setHasFixedSize(true);
            } else {
                ((ImageView) ((u_2) holderViews.header).c).setVisibility(8);
            }

            ((LinearLayout) holderViews.root).setOnClickListener(new com.ralnevio.documentreader.api.ClickHandler(this, 6));
            ((ImageView) ((u_2) holderViews.header).c).setRotation(((ListItem2) src).selected ? 90.0F : 0.0F);
            ((RecyclerView) holderViews.content).setVisibility(((ListItem2) src).selected ? 0 : 8);
        } else if (src instanceof SpacerItem) {
            ((ImageView) ((u_2) holderViews.header).c).setVisibility(8);
            ((RecyclerView) holderViews.content).setVisibility(8);
            ((LinearLayout) holderViews.root).setOnClickListener(null);
        }

        // The indent step is one icon dimension in pixels, and depth 0 gets no padding. For
        // example, indent 2 with a 24 px dimension gives 48 px of left padding.
        if (src.indent == 0) {
            dp = 0;
        } else {
            dp = (int) (((LinearLayout) holderViews.root).getContext().getResources().getDimension(R.dimen.icon) * 1.0F);
        }

        LinearLayout headerLayout = (LinearLayout) ((u_2) holderViews.header).g;
        headerLayout.setPadding(src.indent * dp, headerLayout.getPaddingTop(), ((LinearLayout) ((u_2) holderViews.header).g).getPaddingRight(), ((LinearLayout) ((u_2) holderViews.header).g).getPaddingBottom());
        // Every item that reaches this point is cast to HeaderItem, so a ListItem of any other
        // kind throws ClassCastException here.
        item = (HeaderItem) src;
        titleView = (TextView) ((u_2) holderViews.header).d;
        // A value of -1 means there is no string resource, so the literal text is shown; any other
        // value is looked up as a resource id.
        String title = item.value == -1 ? item.text : ((LinearLayout) holderViews.root).getContext().getResources().getString(item.value);
        titleView.setText(title);
        ImageView imageView = (ImageView) ((u_2) holderViews.header).e;
        int imageRes;
        // span picks the status icon: 1 shows a passed check, 0 a failed check, and any other
        // value the no-check icon.
        if (item.span == 1) {
            imageRes = R.drawable.reg_icon_check_ok_sml;
        } else {
            if (item.span == 0) {
                imageRes = R.drawable.reg_icon_check_fail_sml;
            } else {
                imageRes = R.drawable.reg_icon_no_check_sml;
            }
        }

        imageView.setImageResource(imageRes);
    }
}
