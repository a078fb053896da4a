/*
 * Extends GraphicViewHolder with the diagnoses type container and its label text view, both looked
 * up once by id in the constructor from the item view.
 */
package app.results;

import android.view.View;
import android.widget.TextView;

import com.ralnevio.documentreader.R;

public final class DiagnosesViewHolder extends GraphicViewHolder {
    public final View rootDiagnosesTypeLayout;
    public final TextView diagnosesTypeText;

    public DiagnosesViewHolder(View view) {
        super(view);
        this.rootDiagnosesTypeLayout = view.findViewById(R.id.rootDiagnosesTypeLt);
        this.diagnosesTypeText = (TextView) view.findViewById(R.id.diagnosesTypeTxt);
    }
}
