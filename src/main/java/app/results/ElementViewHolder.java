/*
 * Caches the child views of an element result row, so binding code can fill in the type, diagnoses
 * text, similarity percent and description, reference and etalon images and status image, and can
 * toggle the expandable sections without repeated lookups. All lookups happen once in the
 * constructor; an id missing from the layout leaves its field null instead of failing here.
 */
package app.results;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

public final class ElementViewHolder extends RecyclerView.ViewHolder {
    public final View referenceLayout;
    public final View elementTypeLayout;
    public final TextView elementTypeText;
    public final TextView diagnosesTypeText;
    public final TextView percentText;
    public final TextView similarityDescText;
    public final ImageView refImage;
    public final ImageView etalonImage;
    public final ImageView elementStatusImage;
    public final View rootDiagnosesTypeLayout;
    public final View similarityLayout;
    public final ImageView arrow;
    /**
     * The cast requires the layout to declare expandableLayout on a LinearLayout; any other view
     * type throws ClassCastException when the holder is created.
     */
    public final LinearLayout expandableLayout;
    public final View imageLayout;

    public ElementViewHolder(View view) {
        super(view);
        this.elementTypeLayout = view.findViewById(R.id.elementTypeLt);
        this.elementTypeText = (TextView) view.findViewById(R.id.elementTypeTxt);
        this.diagnosesTypeText = (TextView) view.findViewById(R.id.diagnosesTypeTxt);
        this.percentText = (TextView) view.findViewById(R.id.percentTv);
        this.similarityDescText = (TextView) view.findViewById(R.id.similarityDescTv);
        this.refImage = (ImageView) view.findViewById(R.id.refImageIv);
        this.etalonImage = (ImageView) view.findViewById(R.id.etalonImageIv);
        this.elementStatusImage = (ImageView) view.findViewById(R.id.elementStatusImageIv);
        // Reads the resource id rootDianosesTypeLt as it is spelled in R, which is a different id
        // from the rootDiagnosesTypeLt that DiagnosesViewHolder reads.
        this.rootDiagnosesTypeLayout = view.findViewById(R.id.rootDianosesTypeLt);
        this.similarityLayout = view.findViewById(R.id.similarityLayout);
        view.findViewById(R.id.elementTypeLayout);
        this.arrow = (ImageView) view.findViewById(R.id.arrowIv);
        this.expandableLayout = (LinearLayout) view.findViewById(R.id.expandableLayout);
        this.imageLayout = view.findViewById(R.id.imageLayout);
        this.referenceLayout = view.findViewById(R.id.referenceLayout);
    }
}
