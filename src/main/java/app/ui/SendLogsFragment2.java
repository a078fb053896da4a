/*
 * Lists saved log folders so the user can pick one to send or clear them all. onCreate scans a
 * temporary log directory and sorts its entries. Each subfolder of non-zero size is kept as a
 * LogFolder with its name, path, size and an optional bitmap, and the options menu is enabled only
 * when at least one is found. onViewCreated then either attaches a LogsAdapter with a long-click
 * listener or shows the empty text. A click opens SendLogsFragment for the chosen folder, and the
 * clear-all menu item asks for confirmation first.
 */
package app.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.documentreader.R;

import app.preview.SortComparator;
import app.util2.AppHelper;
import support.LogsAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class SendLogsFragment2 extends androidx.fragment.app.ListFragment {

    public static final int MODE_NONE = 0;

    /**
     * Filled in onCreate and read by updateEmptyState, so onCreate must run before the view is
     * created.
     */
    public ArrayList<LogFolder> logFolders;
    public LogsAdapter logsAdapter;
    public final ItemLongClickListener longClickListener = new ItemLongClickListener(this);
    public TextView emptyView;

    @Override
    public final void onCreateOptionsMenu(android.view.Menu m, MenuInflater i) {
        i.inflate(R.menu.report_logs_menu, m);
    }

    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        return i.inflate(R.layout.send_logs_list_fragment, c, false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem i) {
        if (i.getItemId() == R.id.logs_clear_all) {
            AlertDialog.Builder d = new AlertDialog.Builder(getActivity(), R.style.RegAlertDialog);
            d.setNegativeButton(R.string.strCancelButton, new DismissDialogListener(1));
            // The positive button passes the delete to ResultsDialogClickListener together with
            // this fragment.
            d.setPositiveButton(R.string.ui_Delete, new ResultsDialogClickListener(this, 1));
            d.setTitle(R.string.strRemoveAllLogsAlert);
            d.setMessage(R.string.strClearLogsFolder);
            d.show();
        }
        // Returns false even after the dialog is shown, so the selection is not reported as
        // consumed here.
        return false;
    }

    @Override
    public final void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);
        emptyView = (TextView) v.findViewById(R.id.emptyTv);
        updateEmptyState();
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        SendLogsFragment f = new SendLogsFragment();
        // The folder path and size are passed as fields of the new fragment, and anonymous
        // submission is turned on.
        f.fullLogPath = ((LogFolder) l.getItemAtPosition(position)).label;
        f.attachmentSize = ((LogFolder) l.getItemAtPosition(position)).timestamp;
        f.anonymousSubmit = true;
        BaseActivity a = (BaseActivity) getActivity();
        // If the fragment has no activity at this point, the click does nothing.
        if (a != null)
            a.showFragment(f, true);
    }

    public final void updateEmptyState() {
        ListView logsListView = getListView();
        if (logFolders.size() > 0) {
            logsAdapter = new LogsAdapter(getActivity(), logFolders);
            logsListView.setAdapter(logsAdapter);
            logsListView.setOnItemLongClickListener(longClickListener);

            // disable footer divider to not show line
            logsListView.setFooterDividersEnabled(false);

            logsListView.setDivider(null);

            // A divider is used only with more than one folder. A single row keeps the null
            // divider set above.
            if (logFolders.size() > 1) {
                // move divider from top of list footer
                logsListView.setOverscrollFooter(new ColorDrawable(Color.TRANSPARENT));
                logsListView.setDivider(getResources().getDrawable(R.drawable.reg_divider_primary));
            }
        } else {
            logsListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            // hide the options menu and let the activity rebuild it
            setMenuVisibility(false);
        }
    }

    @Override
    public final void onCreate(Bundle source) {
        super.onCreate(source);
        logFolders = new ArrayList<LogFolder>();

        // Logs are read from a fixed subpath of the app's external files directory; if that
        // directory does not exist, the list stays empty.
        File tmpLogsDir = new File(getActivity().getExternalFilesDir(null), "Regula/tmp");
        if (tmpLogsDir.exists()) {
            File[] dirLogs = tmpLogsDir.listFiles();
            // Entries are sorted with SortComparator mode 6 before reading, and that order becomes
            // the list order.
            Arrays.sort(dirLogs, new SortComparator(6));
            for (File logDir : dirLogs) {
                if (logDir.isDirectory()) {
                    LogFolder item = new LogFolder();
                    item.detail = logDir.getName();

                    item.label = logDir.getPath();

                // try to find an image for report
                    File bmpFolder = logDir;
                    // Images are selected by BmpFileFilter, and the last one in the listed order
                    // is decoded as the folder's thumbnail.
                    File images[] = bmpFolder.listFiles(new BmpFileFilter());

                    if (images.length > 0) {
                        Bitmap imageBitmap = BitmapFactory.decodeFile(images[images.length-1].getAbsolutePath());
                        item.image = imageBitmap;
                    }

                    // Folders whose size is 0 are skipped entirely. The size is stored in
                    // timestamp and later passed on as the attachment size.
                    long folderSize = AppHelper.getFolderSize(logDir);
                    if (folderSize != 0) {
                        item.timestamp = folderSize;
                        logFolders.add(item);
                    }
                }
            }
        }

        // show the options menu once logs exist
        if (logFolders.size() > 0) {
            setHasOptionsMenu(true);
        }
    }
}
