/*
 * Shows an onboarding walkthrough in a RegViewPager, with a row of dots that tracks the current
 * page. Seven pages are built from parallel title, description and image resource arrays and
 * handed to an OnBoardingAdapter. The overridden c callback repaints the dots and hides the skip
 * text at position adapter.e() - 1. Tapping skip, or calling advance at that same position,
 * finishes with RESULT_OK. onCreate must fill pages before building the adapter, and must set the
 * adapter before createDots reads adapter.e().
 */
package com.ralnevio.documentreader.demo.Help.onboarding;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.f.d.a_2;
import b.o.a.b_2.j;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.BaseActivity;
import com.ralnevio.documentreader.demo.RegViewPager;

import java.util.ArrayList;

public class OnBoardingActivity extends BaseActivity implements OnBoardingAdapter.OnBoardingAdapterListener {
    private OnBoardingAdapter adapter;
    private TextView skipText;
    private RegViewPager pager;
    private LinearLayout dotsContainer;
    private ImageView[] dots;
    private int dotCount;

    ArrayList<OnBoardingPage> pages = new ArrayList<>();

    /**
     * Builds one ImageView for each of the adapter.e() entries, each with the non-selected
     * drawable and 5dp side margins. It then marks index 0 as selected to match setCurrentItem(0).
     */
    private void createDots(){
        dotCount = adapter.e();
        dots = new ImageView[dotCount];

        for(int i = 0; i < dotCount; i++){

            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(a_2.e(this, R.drawable.onboard_non_selected_item_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Converts 5dp to pixels for this screen's density, e.g. 10 px at a density of 2.0.
            int margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
            params.setMargins(margin, 0, margin, 0);

            dotsContainer.addView(dots[i], params);
        }

        dots[0].setImageDrawable(a_2.e(this, R.drawable.onboard_selected_item_dot));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);

        skipText = findViewById(R.id.skipTxt);
        pager = findViewById(R.id.pager_introduction);
        dotsContainer = findViewById(R.id.viewPagerCountDots);

        // The adapter is built with this same list, so it must be filled first.
        populatePages();
        adapter = new OnBoardingAdapter(this, pages, this);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        // The overridden c resets every dot to non-selected and then marks dots[position]; the
        // other two overrides are left empty.
        pager.c(new j() {
            @Override
            public void c(int position) {
                for (int i = 0; i < dotCount; i++) {
                    dots[i].setImageDrawable(a_2.e(OnBoardingActivity.this, R.drawable.onboard_non_selected_item_dot));
                }

                dots[position].setImageDrawable(a_2.e(OnBoardingActivity.this, R.drawable.onboard_selected_item_dot));

                // Advance treats the same index as the end. Moving back from it shows the skip
                // text again.
                if (position == adapter.e() - 1) {
                    skipText.setVisibility(View.INVISIBLE);
                } else {
                    skipText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void a(int i, float v, int i1) {
            }

            @Override
            public void b(int i) {
            }
        });

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the same result as reaching the end through advance.
                setResult(RESULT_OK);
                finish();
            }
        });

        // Must run after setAdapter because it reads adapter.e(), and the c callback indexes the
        // dots filled here.
        createDots();
    }

    /**
     * The three arrays are parallel: index i of each makes one page, so they must keep the same
     * length and order, and the loop is bounded by titles.length. Titles and descriptions are
     * resolved to strings here, while images stay resource ids.
     */
    public void populatePages() {
        int[] titles = {R.string.strOnBoardTitleWelcome, R.string.strOnBoardTitleCapture, R.string.strOnBoardTitleProcessing,
                R.string.strOnBoardTitleNFC, R.string.strOnBoardTitleResults, R.string.strOnBoardTitleVerification, R.string.strOnBoardTitlePrivacy };

        int[] descriptions = {R.string.strOnBoardDescriptionWelcome, R.string.strOnBoardDescriptionCapture, R.string.strOnBoardDescriptionProcessing,
                R.string.strOnBoardDescriptionNFC, R.string.strOnBoardDescriptionResults, R.string.strOnBoardDescriptionVerification, R.string.strOnBoardDescriptionPrivacy };

        int[] images = {R.drawable.ic_onboard_welcome, R.drawable.ic_onboard_capture, R.drawable.ic_onboard_processing,
                R.drawable.ic_onboard_nfc, R.drawable.ic_onboard_results, R.drawable.ic_onboard_verification, R.drawable.ic_onboard_privacy };

        OnBoardingPage tmp;
        for (int i = 0; i < titles.length; i++) {
            tmp = new OnBoardingPage();
            tmp.setImage(images[i]);
            tmp.setTitle(getResources().getString(titles[i]));
            tmp.setDescription(getResources().getString(descriptions[i]));
            pages.add(tmp);
        }
    }

    @Override
    public void advance(int currentPage) {
        if (currentPage == adapter.e() - 1) {
            setResult(RESULT_OK);
            finish();
        } else {
            pager.setCurrentItem(currentPage + 1);
        }
    }
}
