package androidx.viewpager2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.ralnevio.documentreader.R;

import onboarding.OnboardingClickListener;
import onboarding.OnboardingFragment;

/**
 * The app's own class (not a ViewPager2 class): a page-change callback; kind 2 follows the onboarding pager (owner an OnboardingFragment): it
 * marks the current page's dot, and on the last page turns Next into Get started and hides Skip.
 */
public final class OnboardingPageCallback extends ViewPager2.OnPageChangeCallback {
    public final Object owner;
    public final int kind;

    public OnboardingPageCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onPageSelected(int position) {
        OnboardingFragment fragment = (OnboardingFragment) owner;
        if (fragment.dots == null) return;
        for (int i = 0; i < fragment.pageCount; i++) {
            ImageView dot = fragment.dots[i];
            dot.setImageDrawable(ContextCompat.getDrawable(dot.getContext(), i == position
                    ? R.drawable.reg_onboarding_selected_item_dot : R.drawable.reg_onboarding_non_selected_item_dot));
        }
        boolean last = position == fragment.pageCount - 1;
        AppCompatButton next = (AppCompatButton) fragment.binding.thirdView;
        next.setText(last ? R.string.strGetStarted : R.string.strNext);
        next.setOnClickListener(new OnboardingClickListener(this, last ? 0 : 1));
        ((TextView) fragment.binding.secondView).setVisibility(last ? View.INVISIBLE : View.VISIBLE);
    }
}
