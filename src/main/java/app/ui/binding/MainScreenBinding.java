package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import layouts.LivenessLayoutBinding;

public final class MainScreenBinding {
    public final ImageButton backButton;
    public final ConstraintLayout contentLayout;
    public final CoordinatorLayout coordinator;
    public final ImageButton helpButton;
    public final ImageView logoImage;
    public final ImageButton infoButton;
    public final ImageButton menuButton;
    public final ViewPager2 pager;
    public final ImageButton settingsButton;
    public final ImageButton shareButton;
    public final TextView subtitleText;
    public final TabLayout tabLayout;
    public final TextView titleText;
    public final LivenessLayoutBinding appBarBox;

    /**
     * Every view is passed by position. Several parameters share a type (ImageButton, TextView,
     * ConstraintLayout), so the compiler cannot catch swapped arguments. appBarBox is a nested
     * binding, not a view.
     */
    public MainScreenBinding(ConstraintLayout contentLayout, ImageButton backButton,
            ImageButton shareButton, ImageButton infoButton, ConstraintLayout appBar,
            ImageButton settingsButton, TextView subtitleText, ImageView logoImage,
            TabLayout tabLayout, ViewPager2 pager, ImageButton menuButton, TextView titleText,
            ImageButton helpButton, CoordinatorLayout coordinator, LivenessLayoutBinding appBarBox) {

        this.backButton = backButton;
        this.shareButton = shareButton;
        this.infoButton = infoButton;
        this.contentLayout = appBar;
        this.settingsButton = settingsButton;
        this.titleText = subtitleText;
        this.logoImage = logoImage;
        this.tabLayout = tabLayout;
        this.pager = pager;
        this.menuButton = menuButton;
        this.subtitleText = titleText;
        this.helpButton = helpButton;
        this.coordinator = coordinator;
        this.appBarBox = appBarBox;
    }
}
