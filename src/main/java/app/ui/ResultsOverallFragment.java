/*
 * Fills the overall results tab from the document held by ScanUtils. onCreateView inflates the
 * layout and keeps references to each value view and its row; loadContent relies on those
 * references. loadContent writes the field texts and hides the rows whose field is absent. It also
 * picks one front-page image field, starts an ActionRunnable for it on a new thread and sets the
 * document type text. The page chosen for the image field also decides which document type entry
 * is shown.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.documentreader.R;

import app.result.Barcode;
import app.result.DocumentField;
import app.result.DocumentType;
import app.util2.AppHelper;
import app.util3.ScanUtils;
import app.tasks.ActionRunnable;
import onboarding.ActionClickListener;

import java.util.ArrayList;

public class ResultsOverallFragment extends BaseTabFragment {
    public static final int INITIAL_VALUE;
    /**
     * Bound to the main looper at construction, so anything posted to it runs on the UI thread.
     */
    public final Handler handler;
    public TextView dateOfBirthTv;
    public TextView nationalityTv;
    public TextView documentNumberTv;
    public TextView personalNumberTv;
    public TextView dateOfExpiryTv;
    public TextView issuingStateTv;
    public TextView documentTypeTv;
    public TextView bankCardNrTv;
    public TextView bankCardValidTv;
    public ImageView frontPageIv;
    public ProgressBar frontPageProgressBar;
    public LinearLayout dateOfBirthLabel;
    public LinearLayout nationalityLabel;
    public LinearLayout documentNumberLabel;
    public LinearLayout personalNumberLabel;
    public LinearLayout dateOfExpiryLabel;
    public LinearLayout issuingStateLabel;
    public LinearLayout bankCardNrLabel;
    public LinearLayout bankCardValidLabel;

    public ResultsOverallFragment() {
        super();
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Inflated without attaching to the container, since the fragment host adds the returned
        // view itself.
        final View inflate = layoutInflater.inflate(R.layout.results_fragment_overall, viewGroup, false);
        this.documentTypeTv = (TextView)inflate.findViewById(R.id.documentTypeTv);
        this.dateOfBirthTv = (TextView)inflate.findViewById(R.id.dateOfBirthTv);
        this.nationalityTv = (TextView)inflate.findViewById(R.id.nationalityTv);
        this.documentNumberTv = (TextView)inflate.findViewById(R.id.documentNumberTv);
        this.personalNumberTv = (TextView)inflate.findViewById(R.id.personalNumberTv);
        this.dateOfExpiryTv = (TextView)inflate.findViewById(R.id.dateOfExpiryTv);
        this.issuingStateTv = (TextView)inflate.findViewById(R.id.issuingStateTv);
        this.bankCardNrTv = (TextView)inflate.findViewById(R.id.bankCardNrTv);
        this.bankCardValidTv = (TextView)inflate.findViewById(R.id.bankCardValidTv);
        this.dateOfBirthLabel = (LinearLayout)inflate.findViewById(R.id.dateOfBirthLabel);
        this.nationalityLabel = (LinearLayout)inflate.findViewById(R.id.nationalityLabel);
        this.documentNumberLabel = (LinearLayout)inflate.findViewById(R.id.documentNumberLabel);
        this.personalNumberLabel = (LinearLayout)inflate.findViewById(R.id.personalNumberLabel);
        this.dateOfExpiryLabel = (LinearLayout)inflate.findViewById(R.id.dateOfExpiryLabel);
        this.issuingStateLabel = (LinearLayout)inflate.findViewById(R.id.issuingStateLabel);
        this.bankCardNrLabel = (LinearLayout)inflate.findViewById(R.id.bankCardNrLabel);
        this.bankCardValidLabel = (LinearLayout)inflate.findViewById(R.id.bankCardValidLabel);
        this.frontPageIv = (ImageView)inflate.findViewById(R.id.frontPageIv);
        this.frontPageProgressBar = (ProgressBar)inflate.findViewById(R.id.frontPagePrBar);
        return inflate;
    }

    @Override
    public final void loadContent() {
        // With no current document nothing is filled and only the spinner is hidden.
        // getCurrentDocument is called again for each field rather than kept in a local.
        if (ScanUtils.getCurrentDocument() == null) {
            this.frontPageProgressBar.setVisibility(8);
            return;
        }
        this.getResources().getColor(R.color.regSuccess);
        this.getResources().getColor(R.color.regError);
        // Each field id is read in turn, and a null text hides the whole row with visibility 8
        // (View.GONE). No branch makes a row visible again, so a row hidden once stays hidden on
        // later calls.
        final String fieldText = ScanUtils.getCurrentDocument().getFieldText(5);
        if (fieldText != null) {
            this.dateOfBirthTv.setText(fieldText);
        }
        else {
            this.dateOfBirthLabel.setVisibility(8);
        }
        final String fieldText2 = ScanUtils.getCurrentDocument().getFieldText(11);
        if (fieldText2 != null) {
            this.nationalityTv.setText(fieldText2);
        }
        else {
            this.nationalityLabel.setVisibility(8);
        }
        final String fieldText3 = ScanUtils.getCurrentDocument().getFieldText(2);
        if (fieldText3 != null) {
            this.documentNumberTv.setText(fieldText3);
        }
        else {
            this.documentNumberLabel.setVisibility(8);
        }
        final String fieldText4 = ScanUtils.getCurrentDocument().getFieldText(7);
        if (fieldText4 != null) {
            this.personalNumberTv.setText(fieldText4);
        }
        else {
            this.personalNumberLabel.setVisibility(8);
        }
        final String fieldText5 = ScanUtils.getCurrentDocument().getFieldText(3);
        if (fieldText5 != null) {
            this.dateOfExpiryTv.setText(fieldText5);
        }
        else {
            this.dateOfExpiryLabel.setVisibility(8);
        }
        final String fieldText6 = ScanUtils.getCurrentDocument().getFieldText(38);
        if (fieldText6 != null) {
            this.issuingStateTv.setText(fieldText6);
        }
        else {
            this.issuingStateLabel.setVisibility(8);
        }
        final String fieldText7 = ScanUtils.getCurrentDocument().getFieldText(493);
        if (fieldText7 != null) {
            this.bankCardNrTv.setText(fieldText7);
        }
        else {
            this.bankCardNrLabel.setVisibility(8);
        }
        final String fieldText8 = ScanUtils.getCurrentDocument().getFieldText(494);
        if (fieldText8 != null) {
            this.bankCardValidTv.setText(fieldText8);
        }
        else {
            this.bankCardValidLabel.setVisibility(8);
        }
        // n is the page index the document type below is matched against
        int n = 1;
        // Four lookups for field 207 run in a fixed order. The third argument is 0 then 1 with
        // last argument 6, then 0 then 1 with last argument 0, and the first non-null result wins.
        DocumentField documentField = ScanUtils.getCurrentDocument().findField(207, 1, 0, 6);
        int foundPage;
        if (documentField == null) {
            documentField = ScanUtils.getCurrentDocument().findField(207, 1, 1, 6);
            foundPage = 1;
        }
        else {
            foundPage = 0;
        }
        if (documentField == null) {
            documentField = ScanUtils.getCurrentDocument().findField(207, 1, 0, 0);
            foundPage = 0;
        }
        if (documentField == null) {
            documentField = ScanUtils.getCurrentDocument().findField(207, 1, 1, 0);
        }
        else {
            // Traced: a hit on the first or third lookup sets n to 0, and a hit on the second sets
            // it to 1. A hit only on the fourth, or no hit at all, leaves n at 1.
            n = foundPage;
        }
        if (documentField != null) {
            // The click list starts with the chosen field, then adds each visible field except
            // those equal to it on type, container, light and page, so that field appears only
            // once.
            final ArrayList<Object> list = new ArrayList<Object>();
            list.add(documentField);
            for (final DocumentField documentField2 : (ArrayList<DocumentField>) ScanUtils.getVisibleFields()) {
                if (documentField2.fieldType == documentField.fieldType && documentField2.containerType == documentField.containerType && documentField2.lightIndex == documentField.lightIndex && documentField2.pageIndex == documentField.pageIndex) {
                    continue;
                }
                list.add(documentField2);
            }
            // ActionRunnable gets the chosen field and runs on a new thread, off the UI thread.
            new Thread(new ActionRunnable(16, this, documentField)).start();
            this.frontPageIv.setOnClickListener(new ActionClickListener(3, this, list));
        }
        else {
            // No field matched, so the spinner is hidden here.
            this.frontPageProgressBar.setVisibility(8);
        }
        // The first chip-data barcode's type name is only a fallback. The loop below overwrites it
        // with the first auxList entry whose pageIndex equals n, and if neither applies the text
        // is left as it was.
        if (ScanUtils.getCurrentDocument().chipData != null && ScanUtils.getCurrentDocument().chipData.items.size() > 0) {
            this.documentTypeTv.setText(AppHelper.barcodeTypeName(((Barcode)ScanUtils.getCurrentDocument().chipData.items.get(0)).type));
        }
        for (final DocumentType documentType : (ArrayList<DocumentType>) ScanUtils.getCurrentDocument().auxList) {
            if (documentType.pageIndex == n) {
                this.documentTypeTv.setText(documentType.documentName);
                break;
            }
        }
    }

    static {
        INITIAL_VALUE = 0;
    }
}
