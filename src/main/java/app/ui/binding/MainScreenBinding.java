/*
 * Holds references to views for a portrait, name and sex-age text, a set of action buttons, tabs
 * with a pager, a coordinator root and a nested binding for verification statuses. The constructor
 * assigns its fifteen arguments to the matching final fields and does nothing else, so every view
 * lookup and null check happens in the caller.
 */
package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import viewbinding.LivenessLayoutBinding;

public final class MainScreenBinding {
    public final ConstraintLayout root;
    public final ImageButton downloadBtn;
    public final ImageButton faceBtn;
    public final ImageButton feedbackBtn;
    /**
     * A ConstraintLayout rather than an ImageButton, even though it sits among the buttons in the
     * parameter order.
     */
    public final ConstraintLayout feedbackDisabled;
    public final ImageButton fingerprintBtn;
    public final TextView nameSurnameTv;
    public final ImageView portraitIv;
    public final TabLayout tabLayout;
    /**
     * Stored independently of tabLayout; nothing here connects the two.
     */
    public final ViewPager2 pager;
    public final ImageButton rfidBtn;
    public final TextView sexAgeTv;
    public final ImageButton shareBtn;
    public final CoordinatorLayout snackbarRoot;
    public final LivenessLayoutBinding verificationStatusesLayout;

    /**
     * Every view is passed by position. Several parameters share a type (ImageButton, TextView,
     * ConstraintLayout), so the compiler cannot catch swapped arguments. verificationStatusesLayout
     * is a nested binding, not a view.
     */
    public MainScreenBinding(ConstraintLayout root, ImageButton downloadBtn,
            ImageButton faceBtn, ImageButton feedbackBtn, ConstraintLayout feedbackDisabled,
            ImageButton fingerprintBtn, TextView nameSurnameTv, ImageView portraitIv,
            TabLayout tabLayout, ViewPager2 pager, ImageButton rfidBtn, TextView sexAgeTv,
            ImageButton shareBtn, CoordinatorLayout snackbarRoot, LivenessLayoutBinding verificationStatusesLayout) {

        // Assignments only: no view is found, null-checked or configured here.
        this.root = root;
        this.downloadBtn = downloadBtn;
        this.faceBtn = faceBtn;
        this.feedbackBtn = feedbackBtn;
        this.feedbackDisabled = feedbackDisabled;
        this.fingerprintBtn = fingerprintBtn;
        this.nameSurnameTv = nameSurnameTv;
        this.portraitIv = portraitIv;
        this.tabLayout = tabLayout;
        this.pager = pager;
        this.rfidBtn = rfidBtn;
        this.sexAgeTv = sexAgeTv;
        this.shareBtn = shareBtn;
        this.snackbarRoot = snackbarRoot;
        this.verificationStatusesLayout = verificationStatusesLayout;
    }
}
