package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.DocumentReaderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.result.ImageSpec;
import app.result.ScanResult;
import app.support3.AppResourceHelper;
import app.util3.ScanUtils;

/** Import from files: the scan screen's gallery button, the picker's answer, and the results it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ImportFromFilesTest {

    /** The document provider the picker answers with: one file, JSON unless type says otherwise. */
    public static class PickedFiles extends ContentProvider {
        static byte[] content;
        static String type = "application/json";
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return type; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                File file = File.createTempFile("picked", ".json");
                try (FileOutputStream out = new FileOutputStream(file)) { out.write(content); }
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickedResultsJsonReachesTheResultsScreen() throws Exception {
        DocumentReaderImpl.instance = null;
        ScanUtils.currentResult = null;
        PickedFiles.content = ("{\"ProcessingFinished\":1,\"ContainerList\":{\"List\":[{\"result_type\":36,\"Text\":{\"fieldList\":"
                + "[{\"fieldType\":8,\"valueList\":[{\"containerType\":3,\"value\":\"SMITH\"}]}]}}]}}").getBytes();
        Robolectric.setupContentProvider(PickedFiles.class, "picked");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ScanFragment scan = new ScanFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, scan).commitNow();

        activity.findViewById(R.id.galleryBtn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/scan.json")));

        Intent results = null;
        for (int i = 0; i < 500 && results == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            results = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(com.ralnevio.documentreader.demo.ResultsActivityTabbed.class.getName(), results.getComponent().getClassName());
        assertEquals("SMITH", ((ScanResult) ScanUtils.currentResult.document).getFieldText(8));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedImageThatDoesNotDecodeEndsThePickWithManualCropOn() throws Exception {
        DocumentReaderImpl.instance = null;
        AppResourceHelper.imageSpecs = new java.util.ArrayList<>(java.util.Collections.singletonList(
                new ImageSpec("Mrz", "", 0, 0, 0, 0, 0, 0, false, false, false, true, "")));
        DocumentReaderImpl.getInstance().sessionParams.scenario = "Mrz";
        DocumentReaderImpl.getInstance().sessionParams.manualCrop = true;
        PickedFiles.type = "image/jpeg";
        try {
            Robolectric.setupContentProvider(PickedFiles.class, "picked");
            Uri picked = Uri.parse("content://picked/scan.jpg");
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked,
                    () -> new java.io.ByteArrayInputStream("not a picture".getBytes()));
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            ScanFragment scan = new ScanFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, scan).commitNow();

            activity.findViewById(R.id.galleryBtn).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
            shadowOf(Looper.getMainLooper()).idle();
            // Nothing decoded goes to recognition, which answers with the reader's error.
            assertFalse(scan.busy);
            assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Error: "));
        } finally {
            PickedFiles.type = "application/json";
            AppResourceHelper.imageSpecs = null;
        }
    }
}
