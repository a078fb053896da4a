/*
 * A what's-new screen with the app version, a list of feature cards, an optional bulleted list of
 * other changes and a privacy-policy line with a tappable link. onCreate sets the layout, then
 * initViews finds the views, builds the feature list from two newline-separated string resources
 * and attaches the adapter. The continue button stores the current version under
 * "appLastUpdateVersion" in the "preferences" file, sets RESULT_OK and finishes. Back does nothing
 * unless finishAllowed is true.
 */
package com.ralnevio.documentreader.demo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.adapters.WhatsNewAdapter;
import com.ralnevio.documentreader.demo.models.WhatsNewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class UpdatesInfoActivity extends BaseActivity {

    private RegRecyclerView whatsNewRecyclerView;

    private TextView versionTextView, updatesInfoTextView, privacyPolicyTextView, otherUpdatesTextView;
    private Button continueButton;

    private WhatsNewAdapter adapter;
    /**
     * Filled once by loadFeatures; setupAdapter then hands this same list to the adapter.
     */
    private List<WhatsNewItem> features = new ArrayList<>();

    private SharedPreferences preferences;

    /**
     * Package-private and false by default; while it stays false, the back press is ignored.
     */
    boolean finishAllowed;

    private void initViews(){
        // The same preference file the continue button later writes the version into.
        preferences = getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);

        whatsNewRecyclerView = (RegRecyclerView) findViewById(R.id.whatsNewRv);
        whatsNewRecyclerView.setLayoutManager(new RegLinearLayoutManager(this));
        // Nested scrolling is off, so the list takes no part in nested scroll gestures.
        whatsNewRecyclerView.setNestedScrollingEnabled(false);

        versionTextView = (TextView) findViewById(R.id.versionNumberTv);
        otherUpdatesTextView = (TextView) findViewById(R.id.otherUpdatesTv);
        privacyPolicyTextView = (TextView) findViewById(R.id.privacyPolicyTv);
        updatesInfoTextView = (TextView) findViewById(R.id.updatesInfoTv);
        continueButton = (Button) findViewById(R.id.continueBtn);

        // loadFeatures must run before setupAdapter so the adapter starts with a filled list.
        loadFeatures();
        setupAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        // Must follow setContentView, because initViews looks up views in that layout.
        initViews();

        String versionString = getResources().getString(R.string.strVersionInfo);
        // The label and the version are joined by a single space.
        versionString += " " + MainApplication.getAppVersion();
        versionTextView.setText(versionString);

        // An empty extra-changes string hides both related text views; otherwise each of its lines
        // becomes a bullet.
        if(getResources().getString(R.string.strWhatsNewOtherDescription_2_9).isEmpty()){
            updatesInfoTextView.setVisibility(View.GONE);
            otherUpdatesTextView.setVisibility(View.GONE);
        } else {
            updatesInfoTextView.setVisibility(View.VISIBLE);
            otherUpdatesTextView.setVisibility(View.VISIBLE);
            addBulletPoints(getResources().getString(R.string.strWhatsNewOtherDescription_2_9));
        }

        String acceptText = getResources().getString(R.string.strAcceptPrivacyPolicyDescription);
        acceptText += " " + getResources().getString(R.string.strPrivacyPolicy);
        Spannable wordtoSpan = new SpannableString(acceptText);

        ClickableSpan linkSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the page in whichever app handles ACTION_VIEW; if none exists,
                // startActivity throws ActivityNotFoundException.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/en/company/privacy/"));
                startActivity(browserIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the underline ClickableSpan adds by default, while the color and bold
                // come from the other spans.
                ds.setUnderlineText(false);
            }
        };

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply writes the preference asynchronously, so finish does not wait for the
                // disk.
                preferences.edit().putString("appLastUpdateVersion", MainApplication.getAppVersion()).apply();
                setResult(RESULT_OK);
                finish();
            }
        });

        // The privacy policy link is the trailing part of the text
        int startIndex = wordtoSpan.length() - getResources().getString(R.string.strPrivacyPolicy).length();
        // A 40-character text with a 14-character label gives a link range of 26 up to the
        // exclusive end 40.
        int endIndex = wordtoSpan.length();

        setPrivacySpan(wordtoSpan, linkSpan, startIndex, endIndex);
    }

    private void setPrivacySpan(Spannable wordtoSpan, ClickableSpan linkSpan, int startIndex, int endIndex){
        // Color, bold and click cover the same range; EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either end outside them.
        wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.reg_purple)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(linkSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyPolicyTextView.setText(wordtoSpan);

        // Without LinkMovementMethod, taps would not reach the ClickableSpan.
        privacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Appends each line to the existing text as a bullet, two spaces and the line, then a newline;
     * nothing is cleared, so a second call would list the bullets twice.
     */
    private void addBulletPoints(String update){
        String[] updates = splitLines(update);
        SpannableString spannableString;
        for (String string : updates) {
            spannableString = new SpannableString("\u2022  " + string);

            Paint paint = updatesInfoTextView.getPaint();
            Rect bounds = new Rect();
            // Bounds come from the whole update string, not the current line, so every bullet gets
            // the same indent.
            paint.getTextBounds(update, 0, update.length(), bounds);
            int height = bounds.height();

            // Colors only index 0, the bullet character.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.reg_purple)), 0, 1, 0);

            // LeadingMarginSpan.Standard(0, height) leaves first lines flush and indents wrapped
            // lines by height pixels.
            spannableString.setSpan(new LeadingMarginSpan.Standard(0, height), 0, string.length(), 0);
            updatesInfoTextView.append(spannableString);
            updatesInfoTextView.append("\n");
        }
    }

    /**
     * Scanner splits on \n, \r\n or \r, and the result is rejoined with \n and split again, so
     * "a\r\nb" gives {"a", "b"}. The trailing \n adds no empty entry, because split drops trailing
     * empties, but blank lines in the middle stay. Empty input gives one empty string.
     */
    private String[] splitLines(String str) {
        Scanner scan = new Scanner(str);
        StringBuilder sb = new StringBuilder();
        while (scan.hasNextLine()) {
            sb.append(scan.nextLine());
            sb.append("\n");
        }
        return sb.toString().split("\n");
    }

    private void setupAdapter() {
        // The adapter receives the features list itself, not a copy made here.
        adapter = new WhatsNewAdapter(features, this);
        whatsNewRecyclerView.setAdapter(adapter);
    }

    private void loadFeatures() {
        // Titles and descriptions are paired by line position; if their counts differ, nothing is
        // added and the list stays empty.
        String[] descriptions = splitLines(getResources().getString(R.string.strWhatsNewGlobalFeaturesDescriptions_2_9));
        String[] titles = splitLines(getResources().getString(R.string.strWhatsNewGlobalFeaturesTitles_2_9));
        // Images are paired by index too, in this order, with the first title getting ic_doc_sdk.
        int[] imgIds = {R.drawable.ic_doc_sdk, R.drawable.ic_doc_world, R.drawable.ic_face_sdk};
        if (descriptions.length == titles.length) {
            for (int i = 0; i < titles.length; i++) {
                WhatsNewItem feature = new WhatsNewItem();
                feature.setDescription(descriptions[i]);
                feature.setTitle(titles[i]);
                feature.setImage(imgIds[i]);
                features.add(feature);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Calls the superclass back handling only when finishAllowed is true; otherwise the press
        // is ignored.
        if(finishAllowed) super.onBackPressed();
    }
}
