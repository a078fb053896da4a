/*
 * Fills a chip-data tab for the current scanned document with six authentication status icons, a
 * list of read data groups for each chip application, and details of one document signer
 * certificate. onCreateView only finds the views, so loadContent must run after it because it
 * writes into them; it returns early when there is no document. Applications are sorted, and each
 * one with at least one read file adds a header row followed by one row per file showing its
 * label, a check icon and its data length. Certificate rows come from the first signer of the
 * first security object and are gathered in an insertion-ordered map.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Set;

import data.FileData;
import app.activity.ActivityUtils;
import app.util2.Attribute;
import app.preview.SortComparator;
import app.result.RfidDetails;
import app.support3.AppResourceHelper;
import app.util3.ScanUtils;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import reader.result.Application2;
import reader.result.Certificate;
import reader.result.FileEntry;
import reader.result.ReaderResult;
import reader.result.SecurityObject;
import reader.result.SignerInfo;

/**
 * Fragment to show chip data
 */
public class RfidDataFragment extends BaseTabFragment {


    public static final int DEFAULT_FLAGS = 0;

    public ImageView bacStatusView,
            paceStatusView,
            caStatusView,
            taStatusView,
            aaStatusView,
            paStatusView;

    public TextView certificateHeaderView;
    /**
     * Maps a string resource id, used as a row title, to the value shown; the LinkedHashMap keeps
     * rows in insertion order, so they appear as signature algorithm, public key algorithm,
     * issuer, subject, then the validity dates.
     */
    public final LinkedHashMap<Integer, String> certificateFields = new LinkedHashMap();

    public LinearLayout certificatesLayout;
    public LinearLayout dataGroupsLayout;

    public RfidDataFragment() { // required empty constructor for fragment subclasses
    }


    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        View v = i.inflate(R.layout.results_fragment_rfid_binary_data, c, false);

        bacStatusView = (ImageView) v.findViewById(R.id.bacStatus);
        paceStatusView = (ImageView) v.findViewById(R.id.paceStatus);
        caStatusView = (ImageView) v.findViewById(R.id.caStatus);
        taStatusView = (ImageView) v.findViewById(R.id.taStatus);
        aaStatusView = (ImageView) v.findViewById(R.id.aaStatus);
        paStatusView = (ImageView) v.findViewById(R.id.paStatus);

        certificateHeaderView = (TextView) v.findViewById(R.id.certificateListHeader);
        certificatesLayout = (LinearLayout) v.findViewById(R.id.certificatesList);
        dataGroupsLayout = (LinearLayout) v.findViewById(R.id.datagroupsList);
        return v;
    }


    @Override
    public final void loadContent() {
        if (ScanUtils.getCurrentDocument() == null)
            return;

        // The six status icons are set before the text data check, so they show even when the
        // document has no reader result.
        RfidDetails validity = ScanUtils.getCurrentDocument().validity.rfidDetails;
        bacStatusView.setImageResource(checkStatusDrawable(validity.bac));
        paceStatusView.setImageResource(checkStatusDrawable(validity.pace));
        caStatusView.setImageResource(checkStatusDrawable(validity.chipAuth));
        taStatusView.setImageResource(checkStatusDrawable(validity.terminalAuth));
        aaStatusView.setImageResource(checkStatusDrawable(validity.activeAuth));
        paStatusView.setImageResource(checkStatusDrawable(validity.passiveAuth));

        ReaderResult readerResult = ScanUtils.getCurrentDocument().textData;
        if (readerResult == null) return;

        // Old rows are removed first, so reloading does not stack duplicate data group or
        // certificate rows.
        dataGroupsLayout.removeAllViews();
        certificatesLayout.removeAllViews();
        // The application list is sorted in place, which reorders the document's own list, and
        // headers follow the sorted order.
        Comparator cmp = new SortComparator(3);
        Collections.sort(readerResult.applications, cmp);
        for (Application2 application : (ArrayList<Application2>) readerResult.applications) {
            ArrayList<FileEntry> readFiles = new ArrayList<>();

            // Only files with data count as read; an application whose files all lack data gets no
            // header.
            for (FileEntry file : (ArrayList<FileEntry>) application.files) {
                if (file.fileData != null) {
                    readFiles.add(file);
                }
            }

            if (readFiles.isEmpty()) continue;

            View wrapper = View.inflate(getActivity(), R.layout.rfid_binary_data_item_header_layout, null);
            TextView fileNameView = wrapper.findViewById(R.id.applicationTypeName);

            //resolve the localized application name, falling back to the raw type
            Context context = getContext();
            int type = application.type;
            String appName;
            // Without a context the numeric type is shown. Otherwise types 1, 2, 4 and 8 get
            // localized names, and any other value, for example 16, falls back to its number.
            if (context == null) {
                appName = String.valueOf(type);
            } else {
                // If the weak reference to the reader's activity is set, that activity is bound
                // before strings are looked up.
                Reference readerReference = (WeakReference) DocumentReaderImpl.getInstance().activityRef;
                if (readerReference != null) {
                    ActivityUtils.bindActivity(readerReference.get());
                }
                switch (type) {
                    case 1:
                        appName = ActivityUtils.getString(context, R.string.strEpassport);
                        break;
                    case 2:
                        appName = ActivityUtils.getString(context, R.string.strEid);
                        break;
                    case 4:
                        appName = ActivityUtils.getString(context, R.string.strEdl);
                        break;
                    case 8:
                        appName = ActivityUtils.getString(context, R.string.strDTC);
                        break;
                    default:
                        appName = String.valueOf(type);
                }
            }
            fileNameView.setText(appName);
            dataGroupsLayout.addView(wrapper);


            //Build data group elements
            for (FileEntry file : readFiles) {
                if (file == null) continue;
                View item = View.inflate(getActivity(), R.layout.rfid_binary_data_item_layout, null);
                String fileName = AppResourceHelper.getFileTypeLabel(getActivity(), file.type);
                int bitmapResource;

                // A passive authentication status of 1 gives the ok icon, -1 gives the fail icon,
                // and any other value, such as 0, gives the no-check icon.
                long paStatus = file.paStatus;
                if (paStatus == 1) {
                    bitmapResource = R.drawable.reg_icon_check_ok_sml;
                } else if (paStatus == -1) {
                    bitmapResource = R.drawable.reg_icon_check_fail_sml;
                } else {
                    bitmapResource = R.drawable.reg_icon_no_check_sml;
                }

                TextView itemNameView = item.findViewById(R.id.dataGroupTv);
                ImageView checkView = item.findViewById(R.id.dataGroupStatusIv);
                TextView lengthView = item.findViewById(R.id.dataGroupLengthTv);

                itemNameView.setText(fileName);
                checkView.setImageResource(bitmapResource);
                FileData data = file.fileData;
                lengthView.setText(String.valueOf(data != null ? data.length : 0));

                dataGroupsLayout.addView(item);
            }
        }

        // Certificate rows come only from the first security object and its first signer; if
        // either list is empty the method stops and the certificate section stays empty.
        if (readerResult.securityObjects.size() == 0) return;

        SecurityObject securityObject = (SecurityObject) readerResult.securityObjects.get(0);

        if (securityObject.signerInfos.size() == 0) return;
        SignerInfo signerInfo = (SignerInfo) securityObject.signerInfos.get(0);

        for (Certificate cert : (ArrayList<Certificate>) signerInfo.certificateChain) {
            if (cert == null) continue;
            // The certificate header is shown for the first non-null certificate even if it is not
            // of type 3 and no rows follow.
            certificateHeaderView.setVisibility(View.VISIBLE);
            // Only a certificate of type 3 fills rows, and the break at the end means at most one
            // such certificate is shown.
            if (cert.type != 3) continue;
            // Algorithm names keep only the text before the first opening parenthesis, so a value
            // like name(details) becomes name; null becomes empty.
            certificateFields.put(R.string.strSignatureAlgoritm,
                    cert.signatureAlgorithm != null ?
                            cert.signatureAlgorithm.split("\\(", -1)[0] : "");

            certificateFields.put(R.string.strPublicKeyAlgorithm,
                    cert.subjectPkAlgorithm != null ?
                            cert.subjectPkAlgorithm.split("\\(", -1)[0] : "");

            certificateFields.put(R.string.strDSCertificateIssuer,
                    (cert.issuer != null && cert.issuer.data != null) ? cert.issuer.data : "");


            certificateFields.put(R.string.strDSCertificateSubject, cert.subject != null && cert.subject.data != null ? cert.subject.data : "");


            SimpleDateFormat defaultFormat;
            // The date pattern comes from the valid-from attribute and also parses valid-to.
            // Uppercase YY and DD become yy and dd because SimpleDateFormat reads Y as week year
            // and D as day of year.
            String validFrom = ((Attribute) cert.validity.extra).format.replace("YY", "yy").replace("DD", "dd");//YY is incorrect form
            defaultFormat = new SimpleDateFormat(validFrom);
            // Parsed dates are shown as day/month/year with 24-hour time and a time zone name.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss z");

            // Every 'Z' in the raw values is read as GMT before they are parsed.
            // valid-from is stored before valid-to is parsed. If only valid-to fails, the
            // valid-from row still appears, and a parse error is only logged.
            try {
                Date from = defaultFormat.parse(((Attribute) cert.validity.extra).data.replace("Z", "GMT"));
                certificateFields.put(R.string.strCertificateValidFrom, formatter.format(from));
                Date to = defaultFormat.parse(((Attribute) cert.validity.value).data.replace("Z", "GMT"));
                certificateFields.put(R.string.strCertificateValidTo, formatter.format(to));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // One row is inflated for each map entry, titled by the resource id key and filled
            // with its string value.
            Set<Integer> keys = certificateFields.keySet();
            for (Integer key : keys) {
                View item = View.inflate(getActivity(), R.layout.rfid_binary_data_certificates_item, null);
                TextView titleText = item.findViewById(R.id.certificateItemTitle);
                TextView valueText = item.findViewById(R.id.certificateItemValue);
                titleText.setText(key);
                valueText.setText(certificateFields.get(key));
                certificatesLayout.addView(item);
            }

            break;
        }
    }


    //service method to map status int to drawable resource id
    public static int checkStatusDrawable(int status) {
        // Status 1 maps to the ok icon, 0 to the fail icon, and any other value, for example 2, to
        // the no-check icon; unlike the per-file mapping, failure here is 0 rather than -1.
        switch (status) {
            case 1:
                return R.drawable.reg_check_ok;
            case 0:
                return R.drawable.reg_check_fail;
            default:
                return R.drawable.reg_check_none;
        }
    }

}
