/*
 * Handles the onboarding buttons that finish onboarding or move the pager forward. It reaches the
 * fragment through the owner of the page callback.
 */
package onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.adapter.OnboardingPageCallback;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Kind 0 closes onboarding from the Get Started button, and any other kind moves the pager forward
 * one page. callback.owner must be an OnboardingFragment.
 */
public final class OnboardingClickListener implements View.OnClickListener {
    public final OnboardingPageCallback callback;
    public final int kind;

    public OnboardingClickListener(OnboardingPageCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Get Started logs Close_Onboarding with only an Action, and no Exit_Page, unlike the Skip
        // path in ActionClickListener.
        switch (kind) {
            case 0:
                callback.getClass();
                Context context = view.getContext();
                Bundle bundle = new Bundle();
                bundle.putString("Action", "Get Started");
                FirebaseAnalytics.getInstance(context).logEvent("Close_Onboarding", bundle);
                OnboardingFragment onboardingFragment = (OnboardingFragment) callback.owner;
                onboardingFragment.openPendingScreen();
                return;

            default:
                // ViewPager2 clamps the target to the last item, so on the final page this leaves
                // the pager where it is.
                ViewPager2 viewPager2 = (ViewPager2) ((OnboardingFragment) callback.owner).binding.firstView;
                viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1);
                return;
        }
    }
}
