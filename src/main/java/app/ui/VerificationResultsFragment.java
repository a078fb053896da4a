/*
 * Builds a verification summary from ScanUtils.currentResult and shows it in a RecyclerView
 * through ItemAdapter. The list has a biometric section (face match and liveness) and a
 * document-verification section with optical checks, including a nested image-quality tree. It
 * adds an RFID block only when ScanUtils reports ready and the current document has scan data, and
 * timing rows only when the SHOW_METADATA argument is true. SectionItem rows act as headers,
 * ListItem2 rows carry status values, and ListItem2 children are nested through their indent.
 * onViewCreated calls loadContent after onCreateView has inflated the binding.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.result.FeatureItem;
import app.result.FeatureResponse;
import app.preview.SortComparator;
import app.support3.AppResourceHelper;
import app.util.ScanResult;
import app.util2.AppHelper;
import app.util3.ScanUtils;
import app.ui.binding.RecyclerViewBinding;
import onboarding.ItemAdapter;
import app.data.LivenessResult;

import com.ralnevio.documentreader.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class VerificationResultsFragment extends BaseTabFragment {

    public RecyclerViewBinding binding;
    /**
     * Stays false when the fragment has no arguments or the key is absent, because
     * Bundle.getBoolean returns false for a missing key.
     */
    public boolean showMetadata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            showMetadata = bundle.getBoolean("SHOW_METADATA");
        }
        binding = RecyclerViewBinding.inflate(inflater, container);
        return binding.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadContent();
        // The background colour is applied after the list has been built.
        binding.rootView.setBackgroundColor(getResources().getColor(R.color.regBackgroundPrimary));
    }

    @Override
    public void loadContent() {
        ScanResult currentResult = ScanUtils.currentResult;
        if (currentResult == null) {
            // Without a current result, or without a document on it, loadContent returns before
            // any adapter is set, so the list stays empty.
            return;
        }

        // The document is cast to app.result.ScanResult; any other type would throw a
        // ClassCastException here.
        app.result.ScanResult result = (app.result.ScanResult) currentResult.document;
        if (result == null) {
            return;
        }

        ArrayList items = new ArrayList<>();

        items.add(new SectionItem(R.string.strBiometricVerification, 0));
        Integer facesMatch = ScanUtils.getTestResult(result);
        // a missing face-match result is shown as 2
        if (facesMatch == null) {
            facesMatch = 2;
        }
        items.add(new ListItem2(R.string.strDoFaceMatching, facesMatch));

        AppHelper.ensureFlagLoaded();
        items.add(new ListItem2(R.string.strLivenessCheck, ((LivenessResult) currentResult.livenessResult).status));

        // ListRowType(1) separates sections, and ListRowType(0) separates rows inside the optical
        // and RFID blocks.
        items.add(new ListRowType(1));

        items.add(new SectionItem(R.string.strDocumentVerification, 0));
        items.add(new SectionItem(R.string.strOptical, 1));
        items.add(new ListRowType(0));
        items.add(new ListItem2(R.string.strRecognizedDocumentType, result.validity.opticalDetails.docType));
        items.add(new ListItem2(R.string.strTextFields, result.validity.opticalDetails.text));
        // This row becomes a tree: its children list is filled below from imageQualityList before
        // the row is added.
        ListItem2 visualGroupItem = new ListItem2(R.string.strImageQuality, result.validity.opticalDetails.imageQA);
        List<FeatureResponse> visualVerification = result.imageQualityList;
        List<ListItem> visualChildren = visualGroupItem.children;
        // With exactly one page, the features hang directly under the group at indent 1. Any other
        // count, including zero, takes the per-page branch; an empty list yields a group with no
        // children.
        if (visualVerification.size() == 1) {
            FeatureResponse responses = visualVerification.get(0);
            for (FeatureItem response : (List<FeatureItem>) responses.features) {
                ListItem aux = new ListItem2(AppResourceHelper.getDataGroupLabel(binding.rootView.getContext(), response.type), response.result);
                aux.indent = 1;
                visualChildren.add(aux);
            }
        } else {
            // Collections.sort reorders result.imageQualityList itself, not a copy.
            Collections.sort(visualVerification, new SortComparator(1));
            for (FeatureResponse response : visualVerification) {
                // The label is the strPage string, a space and pageIdx + 1, so pageIdx 0 gives a
                // label ending in "1". Features sit one level deeper, at indent 2.
                ListItem2 visualChild = new ListItem2(getString(R.string.strPage) + " " + (response.pageIdx + 1), response.result);
                List<ListItem> children = visualChild.children;
                for (FeatureItem feature : (List<FeatureItem>) response.features) {
                    ListItem aux = new ListItem2(AppResourceHelper.getDataGroupLabel(binding.rootView.getContext(), feature.type), feature.result);
                    aux.indent = 2;
                    children.add(aux);
                }
                visualChild.indent = 1;
                visualChildren.add(visualChild);
            }
        }
        items.add(visualGroupItem);
        items.add(new ListItem2(R.string.strAuthenticity, result.validity.opticalDetails.security));
        int DSresult = result.validity.opticalDetails.vds;
        // a seal result of 2 gets no row
        if (DSresult != 2) {
            items.add(new ListItem2(R.string.strVisibleDigitalSeal, DSresult));
        }

        // The same readiness and scan-data check also gates the RFID timing row in the metadata
        // block.
        if (ScanUtils.isReady() && ScanUtils.hasScanData(ScanUtils.getCurrentDocument())) {
            items.add(new ListRowType(1));
            items.add(new SectionItem(R.string.strRFID, 1));
            items.add(new ListRowType(0));
            items.add(new ListItem2(R.string.strBasicAccessControl, result.validity.rfidDetails.bac));
            items.add(new ListRowType(0));
            items.add(new ListItem2(R.string.strPasswordAuthConnectionEstablishment, result.validity.rfidDetails.pace));
            items.add(new ListRowType(0));
            items.add(new ListItem2(R.string.strChipAuthentication, result.validity.rfidDetails.chipAuth));
            items.add(new ListRowType(0));
            items.add(new ListItem2(R.string.strTerminalAuthentication, result.validity.rfidDetails.terminalAuth));
            items.add(new ListRowType(0));
            items.add(new ListItem2(R.string.strActiveAuthentification, result.validity.rfidDetails.activeAuth));
            items.add(new ListRowType(0));
            items.add(new ListItem2(R.string.strPassiveAuth, result.validity.rfidDetails.passiveAuth));
            items.add(new ListRowType(0));
        }

        if (showMetadata) {
            items.add(new ListRowType(1));
            items.add(new SectionItem(R.string.strMetadata));
            // result.flags is divided by 1000 and printed with at most three decimals, then
            // followed by strS; for example, 1234 gives "1.234" and 1500 gives "1.5".
            String opticalTime = String.format(Locale.getDefault(), "%s %s",
                    new DecimalFormat("#.###").format(result.flags / 1000f),
                    getString(R.string.strS));
            items.add(new LabelItem(R.string.strOpticalProcessing, opticalTime));

            if (ScanUtils.isReady() && ScanUtils.hasScanData(ScanUtils.getCurrentDocument())) {
                // result.mode is formatted the same way as the optical time, so 250 gives "0.25".
                String rfidTime = String.format(Locale.getDefault(), "%s %s",
                        new DecimalFormat("#.###").format(result.mode / 1000f),
                        getString(R.string.strS));
                items.add(new LabelItem(R.string.Settings_Item_Title_RFIDChipProcessing, rfidTime));
            }
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is replaced on every loadContent call with a new ItemAdapter built from the
        // freshly assembled list.
        binding.recyclerView.setAdapter(new ItemAdapter(1, items));
        binding.recyclerView.setHasFixedSize(true);
    }
}
