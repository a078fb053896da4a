package databinding;

import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralnevio.documentreader.demo.views.LockableNestedScrollView;

/** View binding of layout activity_premium_purchase; the activity looks the views up. */
public final class ActivityPremiumPurchaseBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout buttonsLayout;
    public final ImageButton closeButton;
    public final AppCompatButton restoreBtn;
    public final LockableNestedScrollView scrollView;
    public final AppCompatButton subscribeBtn;
    public final TabLayout tabs;
    public final TabLayout teaserTabDots;
    public final ViewPager teaserViewPager;
    public final ConstraintLayout topPart;
    public final ViewPager viewPager;

    public ActivityPremiumPurchaseBinding(ConstraintLayout root, ConstraintLayout buttonsLayout, ImageButton closeButton,
            AppCompatButton restoreBtn, LockableNestedScrollView scrollView, AppCompatButton subscribeBtn, TabLayout tabs,
            TabLayout teaserTabDots, ViewPager teaserViewPager, ConstraintLayout topPart, ViewPager viewPager) {
        this.root = root;
        this.buttonsLayout = buttonsLayout;
        this.closeButton = closeButton;
        this.restoreBtn = restoreBtn;
        this.scrollView = scrollView;
        this.subscribeBtn = subscribeBtn;
        this.tabs = tabs;
        this.teaserTabDots = teaserTabDots;
        this.teaserViewPager = teaserViewPager;
        this.topPart = topPart;
        this.viewPager = viewPager;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
