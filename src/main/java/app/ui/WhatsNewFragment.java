/*
 * Fills the startup "what's new" screen with a feature list built from paired title and
 * description resources, a version label, an optional bulleted list of other updates and a privacy
 * sentence whose last words are a link. onCreateView binds the views, onViewCreated fills them and
 * onDestroyView drops the binding, so the binding is valid only between those calls.
 */
package app.ui;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.WhatsNewItem;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.RegRecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Scanner;

public class WhatsNewFragment extends StartupFragmentBase {
    public com.google.android.material.datepicker.d_2 binding;
    public SharedPreferences preferences;

    /**
     * Scanner.nextLine strips both "\n" and "\r\n" endings, and the lines are then rejoined and
     * split; split drops trailing empty strings, so "a\r\nb\n" gives ["a", "b"]. A blank middle
     * line stays as "", and an empty input gives one empty element.
     */
    public static String[] splitLines(String str) {
        Scanner scanner = new Scanner(str);
        StringBuilder sb = new StringBuilder();
        while (scanner.hasNextLine()) {
            sb.append(scanner.nextLine()).append("\n");
        }
        return sb.toString().split("\n");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.whats_new_layout, viewGroup, false);
        // i always holds the id being looked up, so the exception names the first view that is
        // missing from the layout.
        int i = R.id.continueBtn;
        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.continueBtn);
        if (appCompatButton != null) {
            i = R.id.otherUpdatesTv;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.otherUpdatesTv);
            if (textView != null) {
                i = R.id.privacyPolicyTv;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.privacyPolicyTv);
                if (textView2 != null) {
                    i = R.id.updatesInfoTv;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.updatesInfoTv);
                    if (textView3 != null) {
                        i = R.id.versionNumberTv;
                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.versionNumberTv);
                        if (textView4 != null) {
                            i = R.id.whatsNewRv;
                            RegRecyclerView regRecyclerView = (RegRecyclerView) ViewBindings.findChildViewById(view, R.id.whatsNewRv);
                            if (regRecyclerView != null) {
                                i = R.id.whatsNewTv;
                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.whatsNewTv);
                                if (textView5 != null) {
                                    this.binding = new com.google.android.material.datepicker.d_2((ConstraintLayout) view, appCompatButton, textView, textView2, textView3, textView4, regRecyclerView, textView5, 3);
                                    return this.binding.b();
                                }
                            }
                        }
                    }
                }
            }
        }
        // E.g. if the versionNumberTv lookup returns null, i still holds that id, and its resource
        // name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment keeps no references to the destroyed view hierarchy.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        String str;
        this.preferences = view.getContext().getSharedPreferences("preferences", 0);
        ((RegRecyclerView) this.binding.h).setLayoutManager(new LinearLayoutManager(view.getContext(), 1, false));
        ((RegRecyclerView) this.binding.h).setNestedScrollingEnabled(false);
        ArrayList arrayList = new ArrayList();
        String[] descriptions = splitLines(getResources().getString(R.string.strWhatsNewGlobalFeaturesDescriptions_4_4));
        String[] titles = splitLines(getResources().getString(R.string.strWhatsNewGlobalFeaturesTitles_4_4));
        // Icons are matched to titles by position.
        int[] icons = {R.drawable.reg_whats_new_ui, R.drawable.reg_whats_new_doc_sdk, R.drawable.reg_whats_new_doc_world, R.drawable.reg_whats_new_face_sdk};
        // Items are built only when both resources have the same number of lines, and the list
        // stays empty otherwise; each index also needs an icon, so more than four lines would make
        // icons[i] throw.
        if (descriptions.length == titles.length) {
            for (int i = 0; i < titles.length; i++) {
                WhatsNewItem item = new WhatsNewItem();
                item.description = descriptions[i];
                item.title = titles[i];
                item.iconRes = icons[i];
                arrayList.add(item);
            }
        }
        RegRecyclerView regRecyclerView = (RegRecyclerView) this.binding.h;
        onboarding.ItemAdapter itemAdapter = new onboarding.ItemAdapter(2, arrayList);
        regRecyclerView.setAdapter(itemAdapter);
        TextView textView = (TextView) this.binding.g;
        // The version number is appended to the localized label after a single space.
        str = getResources().getString(R.string.strVersionInfo) + " 4.4.22905";
        textView.setText(str);
        // An empty other-updates text hides both related views (8, GONE); otherwise they are shown
        // (0, VISIBLE) and filled line by line.
        if (getResources().getString(R.string.strWhatsNewOtherDescription_2_10).isEmpty()) {
            ((TextView) this.binding.f).setVisibility(8);
            ((TextView) this.binding.d).setVisibility(8);
        } else {
            ((TextView) this.binding.f).setVisibility(0);
            ((TextView) this.binding.d).setVisibility(0);
            String string = getResources().getString(R.string.strWhatsNewOtherDescription_2_10);
            // Each line becomes a bullet, two spaces and the line, followed by a newline.
            for (String str2 : splitLines(string)) {
                String bulletText = Intrinsics.stringPlus("•  ", str2);
                SpannableString spannableString = new SpannableString(bulletText);
                Paint paint = ((TextView) this.binding.f).getPaint();
                Rect rect = new Rect();
                // The height is measured over the whole resource string rather than the single
                // line, so every bullet gets the same indent.
                paint.getTextBounds(string, 0, string.length(), rect);
                int textHeight = rect.height();
                int color = getResources().getColor(R.color.regPrimary);
                // Only the first character, the bullet, takes the primary color.
                spannableString.setSpan(new ForegroundColorSpan(color), 0, 1, 0);
                // The first line has no indent and wrapped lines are indented by the text height;
                // the span covers str2.length() characters from the start of the bulleted text,
                // which is three characters longer.
                spannableString.setSpan(new LeadingMarginSpan.Standard(0, textHeight), 0, str2.length(), 0);
                ((TextView) this.binding.f).append(spannableString);
                ((TextView) this.binding.f).append("\n");
            }
        }
        String policyText = getResources().getString(R.string.strAcceptPrivacyPolicyDescription) + " " + getResources().getString(R.string.strPrivacyPolicy);
        SpannableString spannableString2 = new SpannableString(policyText);
        PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(view);
        ((AppCompatButton) this.binding.c).setOnClickListener(new com.ralnevio.documentreader.api.ClickHandler(this, 4));
        // E.g. "Read our" (8 characters), a space and "Privacy Policy" (14 characters) give a
        // length of 23, so the spans run from 9 to 23, exactly the label.
        int spanStart = spannableString2.length() - getResources().getString(R.string.strPrivacyPolicy).length();
        int spanEnd = spannableString2.length();
        int color2 = getResources().getColor(R.color.reg_purple);
        // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays unstyled;
        // StyleSpan(1) makes the label bold.
        spannableString2.setSpan(new ForegroundColorSpan(color2), spanStart, spanEnd, 33);
        spannableString2.setSpan(new StyleSpan(1), spanStart, spanEnd, 33);
        // This span makes the label tappable; the LinkMovementMethod set below is what passes taps
        // to it.
        spannableString2.setSpan(privacyPolicySpan, spanStart, spanEnd, 33);
        ((TextView) this.binding.e).setText(spannableString2);
        ((TextView) this.binding.e).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
