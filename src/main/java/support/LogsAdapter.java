package support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.documentreader.R;

import java.util.ArrayList;

import app.ui.LogFolder;
import app.util2.AppHelper;

/** Rows of the log folder list: the folder's name, its size and the folder's last image. */
public final class LogsAdapter extends ArrayAdapter<LogFolder> {

    public LogsAdapter(Context context, ArrayList<LogFolder> logFolders) {
        super(context, R.layout.send_logs_list_item, logFolders);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.send_logs_list_item, parent, false);
        }
        LogFolder folder = getItem(position);
        ((TextView) view.findViewById(R.id.logNameTv)).setText(folder.detail);
        ((TextView) view.findViewById(R.id.logSizeTv)).setText(AppHelper.formatFileSize(folder.timestamp));
        ((ImageView) view.findViewById(R.id.logImageIv)).setImageBitmap(folder.image);
        return view;
    }
}
