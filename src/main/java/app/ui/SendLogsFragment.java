/*
 * Form screen for sending logs: it collects a name, an email and a problem description, and then
 * either files a support ticket or shares the log archive. onCreate loads the preferences that
 * onPause and onResume use to keep the name and email between visits. prepareZip shows a progress
 * dialog and runs an ActionRunnable on a worker thread with a TaskCallback, which shares the
 * resulting file or uploads it with this fragment as the ResultCallback. Upload progress reaches
 * onPercent, and onError either restores the form or, with its flag set, files the ticket.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.menu.EnumUtils;
import app.report.ReportEmail;
import app.report.ReportInfo;
import app.report.ResultCallback;
import app.result.ScanResult;
import app.tasks.ActionRunnable;
import app.util2.AppHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.demo.MainApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zendesk.support.CreateRequest;
import zendesk.support.RequestProvider;
import zendesk.support.Support;

public class SendLogsFragment extends Fragment implements ResultCallback {
    public static final int REQUEST_ID;
    /**
     * When true, the ticket reports the scenario as "unknown" instead of the reader's current
     * scenario.
     */
    public boolean anonymousSubmit;
    /**
     * Shown in the attachments label through AppHelper.formatFileSize; kept across recreation by
     * the saved-state bundle.
     */
    public long attachmentSize;
    public TextView attachmentText;
    public CheckBox chkAcceptTandP;
    public TextView chkAcceptTandPLink;
    /**
     * Directory whose results.json is read into the ticket description; saved and restored
     * together with attachmentSize.
     */
    public String fullLogPath;
    public TextInputEditText mEmail;
    public TextInputLayout mEmailLayout;
    public TextInputEditText mName;
    public ProgressDialog progressDialog;
    public ProgressBar progressSending;
    public RequestProvider provider;
    public TextInputEditText requestContent;
    public SharedPreferences sharedPreferences;
    public Button submitBtn;
    public ImageButton submitShareLogBtn;

    public final void prepareZip(TaskCallback taskCallback) {
        // The dialog is shown on the calling thread before the background work starts.
        this.progressDialog = AppHelper.showProgressDialog(getContext(), R.string.strPreparingZip, null);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new ActionRunnable(19, this, taskCallback));
        // shutdown lets the queued task finish and then ends the single worker thread, so each
        // call uses its own one-shot executor.
        executor.shutdown();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.send_logs_form_fragment, viewGroup, false);
        // A non-null bundle means the fragment is being recreated, so the two values written in
        // onSaveInstanceState are read back.
        if (bundle != null) {
            this.fullLogPath = bundle.getString("fullLogPath");
            this.attachmentSize = bundle.getLong("attachmentSize");
        }
        view.findViewById(R.id.mainLayout).setOnTouchListener(new HideKeyboardOnTouchListener(this));
        this.submitBtn = (Button) view.findViewById(R.id.sendLogsBtn);
        this.mName = (TextInputEditText) view.findViewById(R.id.nameEt);
        this.mEmail = (TextInputEditText) view.findViewById(R.id.emailEt);
        this.requestContent = (TextInputEditText) view.findViewById(R.id.problemDescriptionEt);
        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.emailEtLayout);
        this.mEmailLayout = textInputLayout;
        textInputLayout.setErrorIconDrawable((Drawable) null);
        this.progressSending = (ProgressBar) view.findViewById(R.id.progress);
        this.attachmentText = (TextView) view.findViewById(R.id.attachmentTv);
        this.chkAcceptTandPLink = (TextView) view.findViewById(R.id.acceptPrivacyPolicyLinkTv);
        this.chkAcceptTandP = (CheckBox) view.findViewById(R.id.privacyPolicyCb);
        this.submitShareLogBtn = (ImageButton) view.findViewById(R.id.shareLogsBtn);
        if (MainApplication.isShareDisabled()) {
            // 8 is View.GONE, so the share button takes no space when sharing is disabled.
            this.submitShareLogBtn.setVisibility(8);
        }
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only non-empty entries are saved, so clearing a field keeps the previously stored value.
        if (!this.mName.getText().toString().isEmpty()) {
            this.sharedPreferences.edit().putString("zendeskName", this.mName.getText().toString()).apply();
        }
        if (!this.mEmail.getText().toString().isEmpty()) {
            this.sharedPreferences.edit().putString("zendeskEmail", this.mEmail.getText().toString()).apply();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshed on every resume from attachmentSize, which may have come from saved state.
        this.attachmentText.setText(String.format("%s(%s)", getString(R.string.strAttachments), AppHelper.formatFileSize(this.attachmentSize)));
        String string = this.sharedPreferences.getString("zendeskName", null);
        if (string != null) {
            this.mName.setText(string);
        }
        String string2 = this.sharedPreferences.getString("zendeskEmail", null);
        if (string2 != null) {
            this.mEmail.setText(string2);
        }
        // Actions 0, 1 and 2 go to the policy link, the submit button and the share button; they
        // are attached again on every resume.
        this.chkAcceptTandPLink.setOnClickListener(new FormClickListener(this, 0));
        this.submitBtn.setOnClickListener(new FormClickListener(this, 1));
        this.submitShareLogBtn.setOnClickListener(new FormClickListener(this, 2));
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.putLong("attachmentSize", this.attachmentSize);
        bundle.putString("fullLogPath", this.fullLogPath);
    }

    @Override
    public final void onError(String str, String str2, boolean z) {
        // A false flag is the failure path: the checkbox is re-enabled, the submit button shown
        // (0, VISIBLE) and the progress bar hidden (4, INVISIBLE, keeping its space).
        if (!z) {
            this.chkAcceptTandP.setEnabled(true);
            this.submitBtn.setVisibility(0);
            this.progressSending.setVisibility(4);
            if (getActivity() != null) {
                // The no-internet message is shown as is; any other message is prefixed with the
                // ticket-creation error text, in a long toast.
                if (!getString(R.string.strNoInternetDesc).equals(str2)) {
                    str2 = getString(R.string.strErrorCreatingTicket) + str2;
                }
                Toast.makeText(getActivity(), str2, 1).show();
                return;
            }
            return;
        }
        // With the flag set, the file at the given path is deleted if present; the path string
        // itself still goes into the report below.
        if (str != null) {
            File file = new File(str);
            if (file.exists()) {
                file.delete();
            }
        }
        CreateRequest createRequest = new CreateRequest();
        createRequest.setSubject("Mobile App: Reported Issue");
        // A null problem text is passed on as null rather than as an empty string.
        String string = this.requestContent.getText() != null ? this.requestContent.getText().toString() : null;
        File file2 = new File(EnumUtils.appendBoth(new StringBuilder(), this.fullLogPath, "/results.json"));
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file2)));
            // readLine drops line terminators, so the lines of results.json are joined with no
            // separator.
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        createRequest.setDescription(ReportEmail.buildEmailBody(new ReportInfo(ScanResult.fromJson(sb.toString()), string, str, this.anonymousSubmit ? "unknown" : DocumentReaderImpl.getInstance().sessionParams.getScenario()), false).toString());
        Support support = Support.INSTANCE;
        // Without an initialized support SDK no ticket is sent and the user only sees the
        // ticket-creation error.
        if (support.isInitialized()) {
            this.provider = support.provider().requestProvider();
            // TicketCallback reports the outcome of the request.
            this.provider.createRequest(createRequest, new TicketCallback(this));
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Toast.makeText(activity, getString(R.string.strErrorCreatingTicket), 1).show();
            }
        }
    }

    @Override
    public final void onPercent(int i) {
        this.progressSending.setProgress(i);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Loaded here because onCreate runs before onResume and onPause, which read and write
        // these preferences.
        this.sharedPreferences = requireContext().getSharedPreferences("preferences", 0);
    }

    static {
        REQUEST_ID = 0;
    }
}
