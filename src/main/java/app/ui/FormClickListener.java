/*
 * Click handler for the send-logs form. Code 0 opens the privacy policy page, code 1 validates and
 * submits the form, and any other code prepares a zip with TaskCallback mode 0. Submission needs a
 * non-empty name, email and problem text, an email matching Patterns.EMAIL_ADDRESS and a ticked
 * terms checkbox. It then locks the form, sets an anonymous Zendesk identity from the email and
 * name, and calls prepareZip with TaskCallback mode 1.
 */
package app.ui;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.util2.AppHelper;

import com.ralnevio.documentreader.R;

import java.util.regex.Pattern;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;

public final class FormClickListener implements View.OnClickListener {
    public final int action;
    public final SendLogsFragment form;

    public FormClickListener(SendLogsFragment form, int action) {
        this.action = action;
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        final SendLogsFragment form = this.form;

        switch (action)
        {
            case 0: {

                int requestId = SendLogsFragment.REQUEST_ID;
                Context context = form.getContext();

                int privacyURL = R.string.strPrivacyPolicyURL;
                String url = form.getString(privacyURL);
                // Only one policy URL resource exists, so the same string fills both URL
                // arguments.
                AppHelper.openUrl(context, url, url);

                break;

            }

            case 1: {

                // A previous invalid-email message is cleared on every tap, so it does not linger
                // after the user corrects the address.
                form.mEmailLayout.setError("");

                CharSequence nameFieldCharSequence = form.mName.getText();
                // Only a length of 0 counts as empty, so a field holding just spaces passes this
                // check.
                boolean NameEmptyNot = nameFieldCharSequence.length() == 0;

                boolean isNameEmpty = NameEmptyNot;

                CharSequence emailFieldCharSequence = form.mEmail.getText();
                CharSequence problemFieldCharSequence = form.requestContent.getText();


                boolean EmailEmptyNot = emailFieldCharSequence.length() == 0;
                boolean ProblemEmptyNot = problemFieldCharSequence.length() == 0;

                boolean isProblemEmpty = ProblemEmptyNot;
                boolean isEmailEmpty = EmailEmptyNot;
                // All three fields must hold text. If any one is empty, the else branch shows a
                // single fill-all toast instead.
                if (!isNameEmpty && !isEmailEmpty && !isProblemEmpty) {
                    Pattern emailPattern = Patterns.EMAIL_ADDRESS;

                    CharSequence emailFieldCharSequence2 = form.mEmail.getText();

                    // The email format is checked only after all three fields are filled. An empty
                    // form therefore gets the toast, not the email error.
                    boolean validEmail = emailPattern.matcher(emailFieldCharSequence2).matches();
                    boolean emailValid = validEmail;

                    if (!emailValid) {
                        form.mEmailLayout.setError(form.getString(R.string.strEnterValidEmail));
                        form.mEmail.requestFocus();
                        // An invalid email stops here with the error shown and focus on the email
                        // field. Nothing is sent.
                        break;
                    } else {
                        CheckBox privacyCheckbox = form.chkAcceptTandP;
                        boolean ischecked = privacyCheckbox.isChecked();
                        boolean isChecked = ischecked;
                        if (!isChecked) {
                            int string = R.string.strWarningAcceptPrivacyPolicy;

                            // A duration of 1 is Toast.LENGTH_LONG.
                            Toast.makeText(form.getActivity(), string, 1).show();
                            break;
                        } else {
                            CheckBox privacyCheckboxDisable = form.chkAcceptTandP;
                            // The checkbox is disabled and the submit button made INVISIBLE (4),
                            // which keeps its layout space. The progress bar is made VISIBLE (0).
                            // Together these stop a second tap from submitting again while the zip
                            // is prepared.
                            privacyCheckboxDisable.setEnabled(false);

                            Button sendButton = form.submitBtn;
                            sendButton.setVisibility(4);

                            ProgressBar progressBar = form.progressSending;
                            progressBar.setVisibility(0);

                            Zendesk zendesk = Zendesk.INSTANCE;

                            CharSequence emailFieldCharSequence3 = form.mEmail.getText();
                            String emailText = emailFieldCharSequence3.toString();
                            AnonymousIdentity.Builder builderView = new AnonymousIdentity.Builder();
                            // The identity is anonymous and carries only the entered email and
                            // name.
                            AnonymousIdentity.Builder identity = builderView.withEmailIdentifier(emailText);

                            CharSequence nameFieldCharSequence2 = form.mName.getText();
                            String nameFieldText = nameFieldCharSequence2.toString();
                            identity = identity.withNameIdentifier(nameFieldText);
                            zendesk.setIdentity(identity.build());

                            // Mode 1 marks this as the submit path, while the default branch below
                            // passes mode 0 to the same prepareZip.
                            TaskCallback taskCallback = new TaskCallback(form,1);
                            form.prepareZip(taskCallback);
                        }
                    }
                } else {
                    int string = R.string.strFillAllTextBoxes;

                    Toast.makeText(form.getActivity(), string, 1).show();
                }

                break;

            }

            // Any code other than 0 and 1 prepares the zip without any field checks.
            default: {

                int requestId = SendLogsFragment.REQUEST_ID;

                form.getClass();
                TaskCallback taskCallback = new TaskCallback(form,0);
                form.prepareZip(taskCallback);

                break;
            }
        }

    }
}
