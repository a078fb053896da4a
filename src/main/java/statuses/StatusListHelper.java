package statuses;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

import java.util.ArrayList;

import app.results.ResultsAdapter2;
import app.results.StatusItem2;

/** The legend of the results status icons: for each check, its passed and failed icon. */
public final class StatusListHelper {
    public static void configureList(RecyclerView recyclerView) {
        ArrayList items = new ArrayList();
        items.add(new StatusItem2(R.string.strDocumentVerification, R.drawable.reg_status_general_ok, R.drawable.reg_status_general_fail));
        items.add(new StatusItem2(R.string.strPortraitComparison, R.drawable.reg_status_compare_ok, R.drawable.reg_status_compare_fail));
        items.add(new StatusItem2(R.string.strLivenessCheck, R.drawable.reg_status_liveness_ok, R.drawable.reg_status_liveness_fail));
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new ResultsAdapter2(items));
    }
}
