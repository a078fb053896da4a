/*
 * Clickable text span that, on tap, logs a privacy-policy visit event with a "Whats new" source
 * and opens the privacy policy address; it is drawn without an underline.
 */
package app.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.SdkUtils;
import app.util2.AppHelper;

public final class PrivacyPolicySpan extends ClickableSpan {
    public final View view;

    public PrivacyPolicySpan(View view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        View view2 = this.view;
        SdkUtils.logEventWithSource(view2.getContext(), "Visit_Privacy_Policy", "Whats new");
        String url = "https://vendor.example/privacy";
        // The same address string is passed for both string arguments.
        AppHelper.openUrl(view2.getContext(), url, url);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
