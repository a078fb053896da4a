/*
 * Holds one scenario grid item and handles its taps, but only when the fragment's tryBeginScan
 * returns true. A tap on an unselected scenario makes it the selected one, saves its name and the
 * current session parameters to preferences, and refreshes both affected rows. A tap on the
 * already selected scenario starts a camera scan, asking for camera permission first if needed.
 */
package app.results;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import com.ralnevio.documentreader.R;

import androidx.core.content.ContextCompat;
import app.remoteconfig.FetchCallback;
import app.result.ImageSpec;
import app.ui.ScanFragment;
import app.util2.AppHelper;

public final class ScenarioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView captionText;
    public final TextView descriptionText;
    public final ImageView iconImage;
    public final FetchCallback callback;

    public ScenarioHolder(ViewGroup view, FetchCallback callback) {
        super(view);
        this.captionText = view.findViewById(R.id.captionTv);
        this.descriptionText = view.findViewById(R.id.descriptionTv);
        this.iconImage = view.findViewById(R.id.scenarioIconIv);
        this.callback = callback;
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        Object adapter;
        // -1 is RecyclerView.NO_POSITION, returned while the item is being removed or not yet laid
        // out; such taps are ignored.
        if (getAdapterPosition() == -1) return;
        int position = getAdapterPosition();
        FetchCallback callback = this.callback;
        // The callback carries the scan fragment as primary and a context as secondary.
        ScanFragment scanFragment = (ScanFragment) callback.primary;
        Context context = (Context) callback.secondary;
        if (scanFragment.tryBeginScan()) {
            ImageSpec scenario = (ImageSpec) scanFragment.scenarioAdapter.scenarios.get(position);
            // Compared by reference, so this matches only when getSelectedScenario returns this
            // same object from the adapter's list.
            if (scenario != AppHelper.getSelectedScenario(scanFragment.preferences, ((ScenarioAdapter) scanFragment.scenarioAdapter).scenarios)) {
                SharedPreferences prefs = scanFragment.preferences;
                String name = scenario.name;
                prefs.edit().putString("selected_scenario", name).apply();
                scanFragment.busy = false;
                scanFragment.preferences.edit().putString("processParams", com.ralnevio.documentreader.api.DocumentReaderImpl.getInstance().sessionParams.getJsonObject().toString()).apply();
                adapter = scanFragment.scenarioAdapter;
                ((ScenarioAdapter)adapter).notifyItemChanged(scanFragment.scenarioAdapter.selectedIndex);
                ((ScenarioAdapter)adapter).notifyItemChanged(position);
                // selectedIndex is overwritten only after the old row was notified through it;
                // both rebinds run later and see the new index.
                scanFragment.scenarioAdapter.selectedIndex = position;
            } else if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
                // Reached when the tapped scenario is already selected and the permission check
                // returns something other than 0 (PERMISSION_GRANTED), so it requests the
                // permission instead of scanning.
                scanFragment.cameraLauncher.launch("android.permission.CAMERA");
            } else {
                scanFragment.buttonSource = "Scenario_Label";
                scanFragment.startCameraScan(context);
            }
        }
    }
}
