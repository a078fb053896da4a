package viewbinding;

import android.view.View;

import com.ralnevio.documentreader.R;

/**
 * Views of the verification-statuses layout (included in results_activity): the status icons of
 * the overall check, face comparison, liveness and the database check, and the age badge.
 */
public final class LivenessLayoutBinding {
    public final View statusesContainer;
    public final View verificationStatusIv;
    public final View compareStatusIv;
    public final View livenessStatusIv;
    public final View feedback;
    public final View feedbackStatusIv;
    public final View feedbackFirstStatusIv;
    public final View feedbackSecondStatusIv;
    public final View ageVerificationLayout;
    public final View ageVerificationIv;
    public final View ageVerificationTv;

    private LivenessLayoutBinding(View root) {
        statusesContainer = root;
        verificationStatusIv = root.findViewById(R.id.verificationStatusIv);
        compareStatusIv = root.findViewById(R.id.compareStatusIv);
        livenessStatusIv = root.findViewById(R.id.livenessStatusIv);
        feedback = root.findViewById(R.id.feedback);
        feedbackStatusIv = root.findViewById(R.id.feedbackStatusIv);
        feedbackFirstStatusIv = root.findViewById(R.id.feedbackFirstStatusIv);
        feedbackSecondStatusIv = root.findViewById(R.id.feedbackSecondStatusIv);
        ageVerificationLayout = root.findViewById(R.id.ageVerificationLayout);
        ageVerificationIv = root.findViewById(R.id.ageVerificationIv);
        ageVerificationTv = root.findViewById(R.id.ageVerificationTv);
    }

    public static LivenessLayoutBinding bind(View root) {
        return new LivenessLayoutBinding(root);
    }
}
