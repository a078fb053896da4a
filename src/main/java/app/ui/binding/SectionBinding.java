/*
 * Wraps a section header row, a root layout plus one title view. Two factories build it from
 * different layouts and look up different ids, and both throw if the title is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

import androidx.viewbinding.ViewBindings;

public final class SectionBinding {
    public final ConstraintLayout rootView;
    public final TextView titleView;

    // variant is not stored
    public SectionBinding(ConstraintLayout rootView, TextView titleView, int variant) {
        this.rootView = rootView;
        this.titleView = titleView;
    }

    /**
     * Inflates the about-section layout and takes the title from the section id; the variant value
     * 1 is ignored, and parent only supplies layout params because attachToRoot is false.
     */
    public static SectionBinding inflateAboutSection(LayoutInflater inflater, RecyclerView parent) {
        View root = inflater.inflate(R.layout.rv_about_section, parent, false);
        TextView titleView = (TextView) ViewBindings.findChildViewById(root, R.id.section);
        if (titleView != null)
            return new SectionBinding((ConstraintLayout) root, titleView, 1);
        else
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.section)));
    }

    /**
     * Follows the same steps for the plain section layout but reads the title id, passing variant
     * 2; a missing view throws a NullPointerException that names that id.
     */
    public static SectionBinding inflateSection(LayoutInflater inflater, RecyclerView parent) {
        View root = inflater.inflate(R.layout.rv_section, parent, false);
        TextView titleView = (TextView) ViewBindings.findChildViewById(root, R.id.title);
        if (titleView != null)
            return new SectionBinding((ConstraintLayout) root, titleView, 2);
        else
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.title)));
    }
}
