/*
 * Extends the base element holder with a diagnosis type label, type and root layouts, and an arrow
 * icon, all looked up once at creation. GraphicResultHolder builds on it.
 */
package app.results;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.documentreader.R;

public class DiagnosisHolder extends BaseElementHolder {

    public final TextView diagnosisTypeText;
    public final View typeLayout;
    public final View rootLayout;
    public final ImageView arrowImage;

    public DiagnosisHolder(View itemView) {
        super(itemView);
        this.diagnosisTypeText = itemView.findViewById(R.id.diagnosesTypeTxt);
        this.typeLayout = itemView.findViewById(R.id.elementTypeLt);
        this.rootLayout = itemView.findViewById(R.id.rootDianosesTypeLt);
        this.arrowImage = itemView.findViewById(R.id.arrowIv);
    }
}
