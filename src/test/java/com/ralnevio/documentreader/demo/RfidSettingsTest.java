package com.ralnevio.documentreader.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.DocumentReaderImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.docreader.params.RfidScenario;

/**
 * RFID settings (Advanced -> RFID): the procedure and data-group switches change the reader's RFID
 * scenario.
 */
@RunWith(RobolectricTestRunner.class)
public class RfidSettingsTest {

    @After
    public void reset() {
        DocumentReaderImpl.instance = null;
    }

    /** The switch on the row titled text. */
    private static View row(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return ((View) view.getParent()).findViewById(R.id.switcher);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void switchesChangeTheRfidScenario() {
        SettingsRFIDActivity activity = Robolectric.buildActivity(SettingsRFIDActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RfidScenario scenario = DocumentReaderImpl.getInstance().resultsHolder;
        View decor = activity.getWindow().getDecorView();

        boolean priority = scenario.pkdDSCertPriority;
        View procedure = row(decor, activity.getString(R.string.strPKDDscertPriority));
        assertNotNull(procedure);
        procedure.performClick();
        assertEquals(!priority, scenario.pkdDSCertPriority);

        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        boolean dg2 = scenario.ePassportDataGroups[2];
        View dataGroup = row(decor, activity.getString(R.string.strDG2));
        assertNotNull(dataGroup);
        dataGroup.performClick();
        assertEquals(!dg2, scenario.ePassportDataGroups[2]);
    }
}
