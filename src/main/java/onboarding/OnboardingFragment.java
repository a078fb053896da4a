/*
 * Shows seven onboarding pages in a ViewPager2, with a row of page dots, a Skip link and a Next
 * button. onCreateView binds the layout. onViewCreated builds the pages, the adapter and one dot
 * per page, and wires the listeners. onDestroyView unregisters the page callback, then drops the
 * binding, dots and adapter. Listeners reach the pager through binding.firstView, so they must not
 * fire after onDestroyView has cleared it.
 */
package onboarding;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager2.adapter.OnboardingPageCallback;
import androidx.viewpager2.widget.ViewPager2;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.ClickHandler;

import java.util.ArrayList;
import java.util.List;

import app.ui.StartupFragmentBase;

import androidx.core.content.ContextCompat;
import bindings.ItemSwitchBinding;

public class OnboardingFragment extends StartupFragmentBase {
    public static final int DEFAULT_PAGE_INDEX = 0;
    public ItemSwitchBinding binding;
    /**
     * One indicator per page, indexed like the pager; index 0 starts out selected.
     */
    public ImageView[] dots;
    public ItemAdapter adapter;
    /**
     * Set from the adapter's count in onViewCreated, and it sizes the dots array.
     */
    public int pageCount;
    /**
     * Registered in onViewCreated and removed in onDestroyView. Both must use this same instance.
     */
    public final OnboardingPageCallback pageChangeCallback = new OnboardingPageCallback(this, 2);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onboarding_layout, container, false);
        // missingId follows the view being looked up, so the exception names the first child the
        // layout lacks.
        int missingId = R.id.pager_introduction;
        ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, R.id.pager_introduction);
        if (viewPager2 != null) {
            missingId = R.id.skipTxt;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.skipTxt);
            if (textView != null) {
                missingId = R.id.tv_next;
                AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.tv_next);
                if (appCompatButton != null) {
                    missingId = R.id.viewPagerCountDots;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.viewPagerCountDots);
                    if (linearLayout != null) {
                        // Slot order is pager, Skip text, Next button and dots container, read
                        // back as firstView to fourthView.
                        this.binding = new ItemSwitchBinding((RelativeLayout) view, viewPager2, textView,
                                appCompatButton, linearLayout, 14);
                        return (RelativeLayout) this.binding.root;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        createPages();
        // The one-argument ItemAdapter uses mode 0, the onboarding page layout.
        ItemAdapter itemAdapter = new ItemAdapter(createPages());
        this.adapter = itemAdapter;
        ((ViewPager2) this.binding.firstView).setAdapter(itemAdapter);
        ((ViewPager2) this.binding.firstView).setCurrentItem(DEFAULT_PAGE_INDEX);
        ((ViewPager2) this.binding.firstView).registerOnPageChangeCallback(pageChangeCallback);
        ((TextView) this.binding.secondView).setOnClickListener(new ActionClickListener(DEFAULT_PAGE_INDEX, this, view));
        ((AppCompatButton) this.binding.thirdView).setOnClickListener(new ClickHandler(this, 1));
        // The Skip link gets ActionClickListener kind 0 with this root view as payload, which it
        // uses for Context when logging.
        Context context = view.getContext();
        this.pageCount = this.adapter.getItemCount();
        this.dots = new ImageView[this.pageCount];
        for (int i = DEFAULT_PAGE_INDEX; i < this.pageCount; i++) {
            this.dots[i] = new ImageView(context);
            ImageView imageView = this.dots[i];
            imageView.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.reg_onboarding_non_selected_item_dot));
            // -2 is WRAP_CONTENT in both directions.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            // Unit 1 is dp: 5 dp becomes pixels for the display density, for example 10 px at
            // density 2.0, and rounding gives the int used for both side margins.
            int round = Math.round(TypedValue.applyDimension(1, 5.0f,
                    getResources().getDisplayMetrics()));
            params.setMargins(round, DEFAULT_PAGE_INDEX, round, DEFAULT_PAGE_INDEX);
            ((LinearLayout) this.binding.fourthView).addView(this.dots[i], params);
        }
        // Only the dot for DEFAULT_PAGE_INDEX is marked selected here, matching the page the pager
        // was just set to.
        ImageView selectedDot = this.dots[DEFAULT_PAGE_INDEX];
        selectedDot.setImageDrawable(ContextCompat.getDrawable(context,
                R.drawable.reg_onboarding_selected_item_dot));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ((ViewPager2) this.binding.firstView).unregisterOnPageChangeCallback(this.pageChangeCallback);
        this.binding = null;
        this.dots = null;
        this.adapter = null;
    }

    public final ArrayList createPages() {
        ArrayList pages = new ArrayList();
        // The three arrays are parallel: index i gives one page's title, description and image, so
        // all three must match the loop bound of 7.
        int[] titleTexts = new int[]{R.string.strOnBoardTitleWelcome, R.string.strOnBoardTitleCapture, R.string.strOnBoardTitleProcessing, R.string.strOnBoardTitleNFC, R.string.strOnBoardTitleResults, R.string.strOnBoardTitleVerification, R.string.strOnBoardTitlePrivacy};
        int[] descriptionTexts = new int[]{R.string.strOnBoardDescriptionWelcome, R.string.strOnBoardDescriptionCapture, R.string.strOnBoardDescriptionProcessing, R.string.strOnBoardDescriptionNFC, R.string.strOnBoardDescriptionResults, R.string.strOnBoardDescriptionVerification, R.string.strOnBoardDescriptionPrivacy};
        int[] imageResources = new int[]{R.drawable.reg_onboarding_welcome_page, R.drawable.reg_onboarding_capture_page, R.drawable.reg_onboarding_processing_page, R.drawable.reg_onboarding_nfc_page, R.drawable.reg_onboarding_results_page, R.drawable.reg_onboarding_verification_page, R.drawable.reg_onboarding_privacy_page};
        int i = 0;
        while (i < 7) {
            OnboardingPage page = new OnboardingPage();
            page.imageRes = imageResources[i];
            // Strings are resolved through getResources() at this point, so the fragment must be
            // attached when this runs.
            page.title = getResources().getString(titleTexts[i]);
            page.description = getResources().getString(descriptionTexts[i]);
            pages.add(page);
            ++i;
        }
        return pages;
    }
}
