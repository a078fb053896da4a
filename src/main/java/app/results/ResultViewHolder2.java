/*
 * Builds the result-detail rows for one field type of a scanned page and animates the metadata
 * panel under each row. populateValues filters the page's fields by id and inflates one value row
 * per match. It colors each value by the page's count, sets a check icon and page and probability
 * metadata, and makes the row toggle its details panel when metadata display is enabled.
 * collapseDetails and expandDetails are static helpers that pair an arrow rotation with a
 * HeightAnimation; ExpandClickListener calls them too.
 */
package app.results;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.documentreader.R;

import app.activity.ActivityUtils;
import app.document.ActionClickListener;
import app.result.Page;
import app.result.PageField;
import app.ui.binding.ComparisonBindingBase;
import app.util2.AppHelper;
import app.util3.ScanUtils;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import ui.dialog.RecyclerItemHolder;

public final class ResultViewHolder2 extends RecyclerItemHolder {

    public final int labelColor;
    public final int successColor;
    public final int errorColor;
    public final ComparisonBindingBase binding;

    public View.OnClickListener rowClickListener;

    public static final int DEFAULT_LAYOUT = 0;

    public ResultViewHolder2(ComparisonBindingBase binding) {
        super(binding.getRoot());
        this.binding = binding;
        View view = binding.getRoot();
        // The colors are read from resources once, at construction, and reused for every row this
        // holder builds.
        this.labelColor = view.getContext().getResources().getColor(R.color.regLabelPrimary);
        this.successColor = view.getContext().getResources().getColor(R.color.regSuccess);
        this.errorColor = view.getContext().getResources().getColor(R.color.regError);
    }

    /**
     * rowsLayout is cleared first, so calling this again replaces the rows rather than appending
     * to them.
     */
    public final void populateValues(Context context, Page page, int docType, LinearLayout rowsLayout, String fieldTitle) {
        rowsLayout.removeAllViews();

        List fields = new ArrayList();
        // A ConcurrentModificationException during the copy ends the scan early; rows are built
        // only for the fields collected before it.
        try {
            for (PageField field : (List<PageField>) page.fields) {
                if (field.id == docType)
                    fields.add(field);
            }
        } catch (ConcurrentModificationException e) {}

        for (PageField field : (ArrayList<PageField>) fields) {

            // The row is inflated with no parent and is attached only by the addView call at the
            // end of the loop.
            View v = LayoutInflater.from(context).inflate(R.layout.results_text_data_value_layout, null, false);
            TextView valueTitle = v.findViewById(R.id.valueTitle);
            TextView value = v.findViewById(R.id.valueString);
            ImageView status = v.findViewById(R.id.valueStatus);
            LinearLayout details_layout = v.findViewById(R.id.detailsLayout);
            LinearLayout arrow_layout = v.findViewById(R.id.arrowLayout);
            TextView page_value = v.findViewById(R.id.pageValue);
            TextView probability_value = v.findViewById(R.id.probabilityValue);
            ImageView arrow_iv = v.findViewById(R.id.arrowIv);

            String valueString = field.name;
            ArrayList marks = field.page.marks;
            // The check icon comes from looking up this field's id among the marks of the field's
            // own page.
            int checkResult = ScanUtils.lookupValue(field.id, marks);
            int textColor = labelColor;
            // A blank or missing name shows an em dash in the label color, and page.count is not
            // consulted.
            if (valueString == null || valueString.trim().isEmpty()) {
                valueString = Html.fromHtml("&mdash;").toString();
            } else {
                // For a non-blank value, count 2 keeps labelColor, count 1 gives successColor, and
                // any other count gives errorColor. Example: count 0 shows the value in
                // errorColor. count is per page, so all rows built in one call share a color.
                int count = page.count;
                if (count != 2) {
                    if (count == 1) {
                        textColor = successColor;
                    } else {
                        textColor = errorColor;
                    }
                }
            }
            // For docType 102 with more than one match and a non-null RFID origin, the title gets
            // a suffix, for example "Name (DG1)" when fieldTitle is "Name" and the origin's a is
            // 1. Otherwise the title is the plain fieldTitle.
            valueTitle.setText(docType == 102 && fields.size() > 1 && field.rfidOrigin != null
                    ? new StringBuilder(fieldTitle).append(" (DG").append(field.rfidOrigin.a).append(")").toString() : fieldTitle);
            value.setTextColor(textColor);
            v.setVisibility(View.VISIBLE);
            value.setText(valueString);
            status.setImageResource(ScanUtils.getCheckDrawable(checkResult));

            // The metadata views are filled even when hidden, so an expanded panel shows this
            // field's values.
            bindPageAndProbability(field, arrow_layout, page_value, probability_value);

            // Without metadata display the row gets no click listener, so the details panel cannot
            // be toggled from it.
            if (AppHelper.isShowMetadata(ResultsAdapter.preferences)) {
                v.setOnClickListener(new ActionClickListener(details_layout, context, arrow_iv, 3));
            }

            rowsLayout.addView(v);
        }
    }

    public static void bindPageAndProbability(PageField field, LinearLayout arrow_layout,
                                              TextView page_value, TextView probability_value) {

        boolean needShow = false;
        if (AppHelper.isShowMetadata(ResultsAdapter.preferences)) {
            needShow = true;
        }
        // The arrow area is INVISIBLE rather than GONE when metadata is off, so it keeps its
        // layout space.
        arrow_layout.setVisibility(needShow ? View.VISIBLE : View.INVISIBLE);

        // field.type is shown one-based: 0 displays as "1".
        page_value.setText(String.valueOf(field.type + 1));
        // state is shown as a percentage: 87 becomes "87%".
        probability_value.setText(field.state + "%");
    }

    /**
     * Shrinks the panel from its current measured height and hides it when the animation ends.
     */
    public static void collapseDetails(Context context, LinearLayout details_layout, ImageView arrow_iv) {
        int targetHeight = details_layout.getMeasuredHeight();
        // The arrow angle comes from the locale_mirror_flip integer resource; expandDetails uses
        // that value plus 90.
        arrow_iv.setRotation(context.getResources().getInteger(R.integer.locale_mirror_flip));
        HeightAnimation heightAnimation = new HeightAnimation(details_layout, targetHeight, 1);
        // The duration is about 2 ms per dp of height. Example: 300 px at density 2.0 gives 300 *
        // 2 / 2.0 = 300 ms.
        int duration = (int) (targetHeight * 2 / details_layout.getContext().getResources().getDisplayMetrics().density);
        heightAnimation.setDuration(duration);
        details_layout.startAnimation(heightAnimation);
    }

    public static void expandDetails(Context context, LinearLayout details_layout, ImageView arrow_iv) {
        // Measures the panel at the parent's exact width with unbounded height to learn its full
        // height before showing it. This relies on the parent having been laid out, because an
        // unlaid parent reports width 0.
        details_layout.measure(View.MeasureSpec.makeMeasureSpec(((View) details_layout.getParent()).getWidth(),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        int targetHeight = details_layout.getMeasuredHeight();
        arrow_iv.setRotation(context.getResources().getInteger(R.integer.locale_mirror_flip) + 90);
        // The height is cut to 1 before the panel becomes VISIBLE, so it starts collapsed and the
        // animation grows it from there.
        details_layout.getLayoutParams().height = 1;
        details_layout.setVisibility(View.VISIBLE);
        HeightAnimation heightAnimation = new HeightAnimation(details_layout, targetHeight, 0);
        int duration = (int) (targetHeight * 2 / details_layout.getContext().getResources().getDisplayMetrics().density);
        heightAnimation.setDuration(duration);
        details_layout.startAnimation(heightAnimation);
    }
}
