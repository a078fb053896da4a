package androidx.databinding;

import android.view.View;

import com.ralnevio.documentreader.R;

import app.ui.binding.ComparisonBinding;
import app.ui.binding.ValueResultBinding;
import app.ui.binding.ValueStatusBinding;

/** The app's data-binding layouts and the binding class each one is bound with. */
public class DataBinderMapperImpl {
    public ViewDataBinding getDataBinder(View view, int layoutId) {
        if (layoutId == R.layout.results_text_data_field_layout) {
            return new ComparisonBinding(view);
        } else if (layoutId == R.layout.results_text_data_value_layout) {
            return new ValueResultBinding(view);
        } else if (layoutId == R.layout.results_text_data_comparison_layout) {
            return new ValueStatusBinding(view);
        }
        return null;
    }
}
