package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ralnevio.documentreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultRowBindingTest {

    @Test
    public void textFieldRowBindsItsIncludedRowsAndLabelsThemOnOnePass() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(R.layout.results_text_data_field_layout, null, false);
        ComparisonBindingBase binding = DataBindingUtil.bind(root, R.layout.results_text_data_field_layout);
        assertSame(binding, root.getTag(R.id.dataBinding));

        // The container's pass runs the included rows' pending bindings too.
        binding.executePendingBindings();
        assertEquals(context.getString(R.string.strMRZRFID), ((ValueStatusBinding) binding.mrzRfidField).valueText.getText().toString());
        assertEquals(context.getString(R.string.strBarcode), ((ValueResultBinding) binding.barcodeField).valueText.getText().toString());

        // A later value is shown once the row's next pass has run.
        binding.mrzField.setValue("Surname");
        binding.executePendingBindings();
        assertEquals("Surname", ((ValueResultBinding) binding.mrzField).valueText.getText().toString());
    }
}
