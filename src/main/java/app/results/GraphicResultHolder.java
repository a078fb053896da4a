/*
 * Diagnosis row holder that also finds the graphic result image and its surrounding layout once,
 * when the row view is created.
 */
package app.results;

import android.view.View;
import android.widget.ImageView;

import com.ralnevio.documentreader.R;

public final class GraphicResultHolder extends DiagnosisHolder {

    public final ImageView graphicResult;
    public final View graphicLayout;

    public GraphicResultHolder(View itemView) {
        super(itemView);
        this.graphicResult = itemView.findViewById(R.id.graphicResultIv);
        this.graphicLayout = itemView.findViewById(R.id.graphicResultLt);
    }
}
