/*
 * Receives the outcome of creating a support ticket for SendLogsFragment: either result shows a
 * long toast, and a success also leaves the screen.
 */
package app.ui;

import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.ralnevio.documentreader.R;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import zendesk.support.Request;

public final class TicketCallback extends ZendeskCallback {
    public final SendLogsFragment fragment;

    public TicketCallback(SendLogsFragment sendLogsFragment) {
        this.fragment = sendLogsFragment;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        Fragment fragment = this.fragment;
        // The fragment may be detached by the time the asynchronous reply arrives, so without an
        // activity no toast is shown.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.strErrorCreatingTicket) + errorResponse.getReason(), 1).show();
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        Request request = (Request) obj;
        ComponentActivity activity = this.fragment.getActivity();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, R.string.strSentSuccessfully, 1).show();
        // A back press closes the form after a successful send.
        activity.onBackPressed();
    }
}
