package com.ralnevio.facesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import app.options.FullOptions;
import app.options.OptionsBuilder;
import app.types.OptionFlag;

import com.ralnevio.facesdk.exception.InitException;
import com.ralnevio.facesdk.exception.LicenseException;
import com.ralnevio.facesdk.exception.LivenessBackendException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceSdkRulesTest {

    @Test
    public void backendErrorCodesMapToTheirCategory() {
        assertEquals("Too dark: Environment error", new LivenessBackendException(2, "Too dark").getMessage());
        assertEquals("Eyes closed: Subject error", new LivenessBackendException(13, "Eyes closed").getMessage());
        assertEquals("Failed: Unknown error", new LivenessBackendException(14, "Failed").getMessage());
        assertEquals("Denied: No license", new LivenessBackendException(20, "Denied").getMessage());
    }

    @Test
    public void initFailureCarriesTheLicenceRefusalOrItsOwnReason() {
        assertEquals("Licence refused", new InitException(4, new LicenseException("Licence refused")).getMessage());
        assertEquals("Context is null.", new InitException(6).getMessage());
        assertEquals("In process already.", new InitException(1).getMessage());
    }

    @Test
    public void captureOptionsSurviveTheIntentParcel() {
        OptionsBuilder builder = new OptionsBuilder();
        builder.sideKinds = new OptionFlag[]{OptionFlag.LANDSCAPE};
        builder.widthHint = 0.5f;
        builder.showLegend = false;
        builder.pageCount = 2;
        Parcel parcel = Parcel.obtain();
        new FullOptions(builder).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        FullOptions read = FullOptions.CREATOR.createFromParcel(parcel);
        assertEquals(OptionFlag.LANDSCAPE, read.sideKinds[0]);
        assertEquals(0.5f, read.widthHint, 0f);
        assertNull(read.heightHint);
        assertFalse(read.showLegend);
        assertEquals(2, read.pageCount);
    }
}
