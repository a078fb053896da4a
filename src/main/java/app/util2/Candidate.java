package app.util2;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.u_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.ralnevio.documentreader.R;

/**
 * Row and screen view binding, by kind. 9: rv_about_item (labelView name, valueView value).
 * 10: rv_bottom_sheet_item (secondary radio, tertiary title). 14: settings_rfid_datagroups_layout
 * (firstChild tabs, secondChild viewPager). The factories bind the divider, space, compact and
 * expandable rows; each row's views are held under the names its holders read. Also a liveness
 * outcome: the captured face image, or the processing response (status, error, referenceId).
 */
public final class Candidate {
    public final int kind;
    public Object root;
    public Object header;
    public Object content;
    public Object line2;
    public Object secondaryView;
    public Object secondary;
    public Object tertiary;
    public Object labelView;
    public Object valueView;
    public Object firstChild;
    public Object secondChild;
    public Object image;
    public Object status;
    public Object error;
    public Object exception;
    public Object referenceId;

    public Candidate(ViewGroup root, Object first, Object second, int kind) {
        this.kind = kind;
        this.root = root;
        this.secondary = this.labelView = this.firstChild = first;
        this.tertiary = this.valueView = this.secondChild = this.line2 = this.secondaryView = second;
    }

    public Candidate(Bitmap image, int kind) {
        this.kind = kind;
        this.image = image;
    }

    public Candidate(int kind) {
        this.kind = kind;
    }

    /** A failed liveness call: the error is the outcome. */
    public Candidate(Exception error) {
        this.kind = 0;
        this.error = this.exception = error;
    }

    public final ConstraintLayout getRoot() {
        return (ConstraintLayout) this.root;
    }

    /** The divider row (line2). */
    public static Candidate inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.rv_divider, parent, false);
        return new Candidate((ViewGroup) view, null, view.findViewById(R.id.line2), 0);
    }

    /** The space row (secondaryView). */
    public static Candidate inflateSecondary(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.rv_space, parent, false);
        return new Candidate((ViewGroup) view, null, view.findViewById(R.id.space), 1);
    }

    /** The compact results row: an indented header and a content view. */
    public static Candidate inflateCompact(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.rv_results_item_compact, parent, false);
        Candidate binding = new Candidate((ViewGroup) view, null, null, 2);
        binding.header = view.findViewById(R.id.header);
        binding.content = view.findViewById(R.id.content);
        return binding;
    }

    /** The expandable results row: header views (c arrow, d title, e icon, g layout) over a content list. */
    public static Candidate inflateFull(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.rv_results_item_expandable, parent, false);
        Candidate binding = new Candidate((ViewGroup) view, null, null, 3);
        u_2 header = new u_2(3);
        header.c = view.findViewById(R.id.arrow);
        header.d = view.findViewById(R.id.title);
        header.e = view.findViewById(R.id.icon);
        header.g = view.findViewById(R.id.header);
        binding.header = header;
        binding.content = view.findViewById(R.id.content);
        return binding;
    }

    /**
     * The liveness service's answer to a liveness package: its "status" (the LivenessStatus
     * ordinal; missing or unknown gives null) and the "referenceId" of the uploaded video (null
     * when missing).
     */
    public static Candidate fromJson(org.json.JSONObject json) {
        Candidate response = new Candidate(17);
        enums.LivenessStatus[] statuses = enums.LivenessStatus.values();
        int status = json.optInt("status", -1);
        response.status = status >= 0 && status < statuses.length ? statuses[status] : null;
        response.referenceId = json.has("referenceId") ? Integer.valueOf(json.optInt("referenceId")) : null;
        return response;
    }
}
