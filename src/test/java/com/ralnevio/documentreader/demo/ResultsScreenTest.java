package com.ralnevio.documentreader.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.photoview.PhotoView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.result.ScanResult;
import app.results.TabsPagerAdapter;
import app.util3.ScanUtils;

/**
 * The results screen on a results JSON as the core returns it, put where the app puts it
 * (ScanUtils' current document). The screen lies behind the start (licence), so it is built directly.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsScreenTest {

    /** Text fields, a printed portrait, the statuses, RFID chip data and one authenticity check. */
    public static String coreResults(int overallStatus, int rfidStatus) throws Exception {
        Bitmap face = Bitmap.createBitmap(8, 10, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.PNG, 100, png);
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("result_type", 9).put("OneCandidate", new JSONObject().put("DocumentName", "Passport")))
                .put(new JSONObject().put("result_type", 36).put("Text", new JSONObject().put("status", 1)
                        .put("availableSourceList", new JSONArray().put(new JSONObject().put("containerType", 3).put("source", "MRZ")))
                        .put("fieldList", new JSONArray().put(field(25, "ANNA^ERIKSSON")).put(field(12, "F"))
                                .put(field(185, "40")).put(field(2, "D23145890"))
                                .put(field(1, "UTO")).put(field(8, "ERIKSSON")).put(field(9, "ANNA")))))
                .put(new JSONObject().put("result_type", 37).put("Images", new JSONObject().put("fieldList", new JSONArray()
                        .put(new JSONObject().put("fieldType", 201).put("valueList", new JSONArray().put(new JSONObject()
                                .put("containerType", 6).put("lightIndex", 6)
                                .put("value", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)))))
                        .put(new JSONObject().put("fieldType", 207).put("valueList", new JSONArray().put(new JSONObject()
                                .put("containerType", 1).put("lightIndex", 128)
                                .put("value", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)))))
                        .put(new JSONObject().put("fieldType", 207).put("valueList", new JSONArray().put(new JSONObject()
                                .put("containerType", 6).put("lightIndex", 6)
                                .put("value", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP))))))))
                .put(new JSONObject().put("result_type", 30).put("page_idx", 1).put("ImageQualityCheckList", new JSONObject()
                        .put("result", 1).put("List", new JSONArray().put(new JSONObject().put("type", 1).put("result", 1)))))
                .put(new JSONObject().put("result_type", 30).put("page_idx", 0).put("ImageQualityCheckList", new JSONObject()
                        .put("result", 1).put("List", new JSONArray().put(new JSONObject().put("type", 0).put("result", 1)))))
                .put(new JSONObject().put("result_type", 33).put("Status", new JSONObject().put("overallStatus", overallStatus)
                        .put("optical", 1).put("rfid", rfidStatus).put("detailsRFID", new JSONObject().put("PA", rfidStatus))))
                .put(new JSONObject().put("result_type", 104).put("TDocBinaryInfo", new JSONObject().put("RFID_BINARY_DATA",
                        new JSONObject().put("RFID_Session_Data", new JSONObject().put("Applications", new JSONArray()
                                .put(new JSONObject().put("Type", 1).put("Files", new JSONArray().put(new JSONObject()
                                        .put("Type", 1).put("PA_Status", 1).put("FileData", new JSONObject().put("Length", 90))))))))))
                .put(new JSONObject().put("result_type", 20).put("AuthenticityCheckList", new JSONObject().put("List", new JSONArray()
                        .put(new JSONObject().put("Type", 1).put("Result", 1).put("List", new JSONArray()
                                .put(new JSONObject().put("ElementType", 1).put("ElementResult", 1))))
                        .put(new JSONObject().put("Type", 16).put("Result", 1).put("List", new JSONArray()
                                .put(new JSONObject().put("ElementType", 9).put("ElementResult", 1).put("ColorValues", new JSONArray("[200,200,255]")).put("RectArray", new JSONArray()
                                        .put(new JSONObject().put("left", 1).put("top", 1).put("right", 4).put("bottom", 5)))))))));
        return new JSONObject().put("ProcessingFinished", 1)
                .put("TransactionInfo", new JSONObject().put("TransactionID", "tx-1"))
                .put("ContainerList", new JSONObject().put("List", list)).toString();
    }

    private static JSONObject field(int type, String value) throws Exception {
        return new JSONObject().put("fieldType", type).put("status", 1)
                .put("valueList", new JSONArray().put(new JSONObject().put("containerType", 3).put("source", "MRZ").put("value", value)));
    }

    /** The scan as the scan screen hands it on: the current session of ScanUtils. */
    public static ResultsActivityTabbed open(String coreResults) {
        MainActivity.started = true;
        ScanUtils.updateSessionState(app.util.ScanResult.fromResult(ScanResult.fromJson(coreResults)));
        ResultsActivityTabbed activity = Robolectric.buildActivity(ResultsActivityTabbed.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @After
    public void clear() {
        ScanUtils.resetSession();
        MainActivity.started = false;
    }

    @Test
    public void showsTheHeaderAndEveryTabWithItsRows() throws Exception {
        ResultsActivityTabbed activity = open(coreResults(1, 1));
        assertEquals("ANNA ERIKSSON", activity.nameSurnameTv.getText().toString());
        assertEquals(activity.getString(R.string.strFemale) + ", " + activity.getString(R.string.strAge) + " 40",
                activity.sexAgeTv.getText().toString());
        assertNotNull(activity.portraitIv.getDrawable());

        TabsPagerAdapter adapter = (TabsPagerAdapter) activity.binding.pager.getAdapter();
        assertEquals(List.of(10, 20, 30, 40, 50, 60), adapter.tabIds);
        String[] rowOfTab = {"D23145890", "Surname and given names", "Portrait (Visible light)", "Data file 1", "Page 1", "Liveness check"};
        for (int i = 0; i < rowOfTab.length; i++) {
            activity.binding.pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            View page = activity.getSupportFragmentManager().findFragmentByTag("f" + adapter.getItemId(i)).getView();
            assertTrue(adapter.titles.get(i) + ": " + texts(page), texts(page).contains(rowOfTab[i]));
        }
    }

    @Test
    public void generalStatusIconJumpsToTheFailedRfidTab() throws Exception {
        ResultsActivityTabbed activity = open(coreResults(0, 0));
        activity.binding.verificationStatusesLayout.verificationStatusIv.performClick();
        TabsPagerAdapter adapter = (TabsPagerAdapter) activity.binding.pager.getAdapter();
        assertEquals(40, adapter.tabIds.get(activity.binding.pager.getCurrentItem()));
    }

    @Test
    public void statusesInstructionsShowOnTheFirstResultsOnly() throws Exception {
        ResultsActivityTabbed first = open(coreResults(1, 1));
        Dialog instructions = ShadowDialog.getLatestDialog();
        assertTrue(instructions.isShowing());
        View gotIt = instructions.findViewById(R.id.got_it);
        assertTrue(texts(instructions.getWindow().getDecorView()).contains("Document verification"));
        gotIt.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(instructions.isShowing());
        first.finish();

        ShadowDialog.reset();
        open(coreResults(1, 1));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void longPressOnAStatusShowsTheStatusesLegend() throws Exception {
        ResultsActivityTabbed activity = open(coreResults(1, 1));
        activity.verificationLayout.statusesContainer.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of(activity.getString(R.string.MainMenu_Item_Title_VerificationStatuses),
                "Document verification", "Liveness check")));
    }

    @Test
    public void portraitTapOpensItInTheImageViewer() throws Exception {
        ResultsActivityTabbed activity = open(coreResults(1, 1));
        activity.portraitIv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        assertTrue(texts(viewer.getWindow().getDecorView()).contains("Portrait"));
        PhotoView photo = find(viewer.getWindow().getDecorView(), PhotoView.class);
        assertEquals(8, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void uvFibreCheckOpensItsScanRegionInTheImageViewer() throws Exception {
        ResultsActivityTabbed activity = open(coreResults(1, 1));
        TabsPagerAdapter adapter = (TabsPagerAdapter) activity.binding.pager.getAdapter();
        activity.binding.pager.setCurrentItem(adapter.tabIds.indexOf(50), false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().findFragmentByTag("f" + adapter.getItemId(adapter.tabIds.indexOf(50))).getView();
        androidx.recyclerview.widget.RecyclerView checks = page.findViewById(R.id.resultsListView);
        checks.getChildAt(1).findViewById(R.id.authGroupParent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View fibres = checks.getChildAt(2);
        fibres.findViewById(R.id.elementTypeLayout).performClick();
        assertEquals(View.VISIBLE, fibres.findViewById(R.id.imageLayout).getVisibility());
        fibres.findViewById(R.id.graphicResultIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        assertTrue(texts(viewer.getWindow().getDecorView()).contains(activity.getString(R.string.strImage)));
        assertNotNull(find(viewer.getWindow().getDecorView(), PhotoView.class).getDrawable());
    }

    @Test
    public void chipTabListsTheSignerCertificateOfAPlainAlgorithmName() throws Exception {
        JSONObject results = new JSONObject(coreResults(1, 1));
        JSONArray containers = results.getJSONObject("ContainerList").getJSONArray("List");
        JSONObject validity = new JSONObject()
                .put("NotBefore", new JSONObject().put("Data", "240115143000Z").put("Format", "YYMMDDHHmmssZ"))
                .put("NotAfter", new JSONObject().put("Data", "340115143000Z").put("Format", "YYMMDDHHmmssZ"));
        JSONObject certificate = new JSONObject().put("Type", 3).put("SignatureAlgorithm", "sha256WithRSAEncryption")
                .put("SubjectPKAlgorithm", "rsaEncryption").put("Validity", validity);
        containers.getJSONObject(6).getJSONObject("TDocBinaryInfo").getJSONObject("RFID_BINARY_DATA")
                .getJSONObject("RFID_Session_Data").put("SecurityObjects", new JSONArray().put(new JSONObject()
                        .put("SignerInfos", new JSONArray().put(new JSONObject().put("CertificateChain", new JSONArray().put(certificate))))));
        ResultsActivityTabbed activity = open(results.toString());
        TabsPagerAdapter adapter = (TabsPagerAdapter) activity.binding.pager.getAdapter();
        activity.binding.pager.setCurrentItem(adapter.tabIds.indexOf(40), false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().findFragmentByTag("f" + adapter.getItemId(adapter.tabIds.indexOf(40))).getView();
        assertTrue(texts(page).toString(), texts(page).containsAll(List.of("sha256WithRSAEncryption", "rsaEncryption")));
    }

    @Test
    public void fingerButtonOfASavedFingerScannerOpensTheFingerprintScreen() throws Exception {
        // The finger scanner is on in its settings and a scanner is saved.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0).edit()
                .putBoolean("useFingerScanner", true).putString("fingerDeviceName", "00:11:22:33:44:77").commit();
        ResultsActivityTabbed activity = open(coreResults(1, 1));
        assertEquals(View.VISIBLE, activity.fingerprintBtn.getVisibility());

        activity.fingerprintBtn.performClick();
        assertEquals(FingerPrintActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void faceButtonOfflineWithoutTheFaceSdkComesBackOn() throws Exception {
        ResultsActivityTabbed activity = open(coreResults(1, 1));
        shadowOf((android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The face SDK is not initialised (its licence is refused), so no face capture can start.
        app.liveness.LivenessManager.instance = null;
        activity.faceBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.faceBtn.isEnabled());
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
