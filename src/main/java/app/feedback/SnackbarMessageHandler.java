/*
 * Dispatches Handler messages according to the mode fixed at construction. Mode 0 handles only
 * what 1, executing the Request2 carried in obj. Any other mode treats obj as a
 * BottomBarController, showing its view on what 0 and dismissing it on what 1. Showing attaches
 * the view and defers the show step until it is laid out. Dismissing fades or slides the view out,
 * or reports it hidden at once. Unrecognised codes return false, letting Handler fall back to its
 * own handleMessage.
 */
package app.feedback;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.google.android.gms.internal.clearcut.r1_2;
import com.google.android.material.snackbar.BaseTransientBottomBar$Behavior;

import app.animation.AnimationCurves;
import app.bottombar.BottomBarAnimatorListener;
import app.bottombar.BottomBarCallbacks;
import app.bottombar.BottomBarController;
import app.bottombar.BottomBarLayout;
import app.bottombar.BottomBarUpdateListener;
import app.bottombar.SlideUpdateListener;
import app.coordinator.CoordinatorParams;
import app.viewsupport.LayoutSupport;
import app.viewsupport.ViewSupport;

import java.util.List;
import java.util.WeakHashMap;

public final class SnackbarMessageHandler implements Handler.Callback {

    public final int mode;

    public SnackbarMessageHandler(int mode) {
        this.mode = mode;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        int animate;
        // Starts true and is cleared only for message codes this mode does not handle.
        boolean handled = true;
        switch (this.mode) {
            case 0:
                if (message.what == 1) {
                    ((Request2) message.obj).execute();
                    break;
                } else {
                    handled = false;
                    break;
                }
            default:
                int what = message.what;
                if (what == 0) {
                    // Show: attach the view to its parent and animate it in once laid out
                    BottomBarController snackManager = (BottomBarController) message.obj;
                    BottomBarCallbacks attachListener = new BottomBarCallbacks(snackManager);
                    BottomBarLayout view = snackManager.view;
                    // The attach-state listener is set on every show, even when the view already
                    // has a parent.
                    view.setOnAttachStateChangeListener(attachListener);
                    // Only a detached view gets the swipe behavior and is added to the parent, so
                    // repeated shows do not add it twice.
                    if (view.getParent() == null) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        if (layoutParams instanceof CoordinatorParams) {
                            CoordinatorParams params = (CoordinatorParams) layoutParams;
                            // A fresh behavior is built per attach, given the controller's swipe
                            // configuration and its own callbacks object, and installed on the
                            // coordinator params.
                            BaseTransientBottomBar$Behavior behavior = new BaseTransientBottomBar$Behavior();
                            r1_2 delegate = behavior.i;
                            delegate.h = snackManager.swipeConfig;
                            behavior.b = new BottomBarCallbacks(snackManager);
                            params.setBehavior(behavior);
                            // Gravity.BOTTOM
                            params.insetEdge = 80;
                        }
                        snackManager.prepareLayout();
                        // Added as View.INVISIBLE (4), so it takes part in layout without being
                        // drawn.
                        view.setVisibility(4);
                        snackManager.parent.addView(view);
                    }
                    WeakHashMap propertyMap = ViewSupport.propertyMap;
                    // An already laid-out view starts showing immediately; otherwise the
                    // controller's callbacks are registered as a layout-change listener.
                    if (LayoutSupport.isLaidOut(view)) {
                        snackManager.startShowing();
                    } else {
                        view.setOnLayoutChangeListener(new BottomBarCallbacks(snackManager));
                    }
                } else if (what == 1) {
                    // Hide: animate out unless a spoken-feedback accessibility service is enabled
                    BottomBarController snackManager2 = (BottomBarController) message.obj;
                    // arg1 is passed unchanged to the animator listeners as the dismiss event.
                    int dismissEvent = message.arg1;
                    AccessibilityManager accessibilityManager = snackManager2.accessibilityManager;
                    if (accessibilityManager == null) {
                        animate = 1;
                    } else {
                        // A null list or any enabled spoken-feedback service sets animate to 0. A
                        // missing manager or an empty list allows animation.
                        List<AccessibilityServiceInfo> enabledAccessibilityServiceList = accessibilityManager.getEnabledAccessibilityServiceList(1);
                        if (enabledAccessibilityServiceList == null || !enabledAccessibilityServiceList.isEmpty()) {
                            animate = 0;
                        } else {
                            animate = 1;
                        }
                    }
                    if (animate != 0) {
                        BottomBarLayout contentViewLayout = snackManager2.view;
                        // Visibility 0 is View.VISIBLE. A view that is not visible skips the
                        // animation and is reported hidden straight away.
                        if (contentViewLayout.getVisibility() == 0) {
                            // Animation mode 1 runs a 75 ms fade from 1.0 to 0.0; other modes run
                            // a 250 ms slide.
                            if (contentViewLayout.getAnimationMode() == 1) {
                                ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                                fadeAnimator.setInterpolator(AnimationCurves.fade);
                                fadeAnimator.addUpdateListener(new BottomBarUpdateListener(snackManager2, 0));
                                fadeAnimator.setDuration(75L);
                                fadeAnimator.addListener(new BottomBarAnimatorListener(dismissEvent, 0, snackManager2));
                                fadeAnimator.start();
                            } else {
                                ValueAnimator valueAnimator = new ValueAnimator();
                                int height = contentViewLayout.getHeight();
                                ViewGroup.LayoutParams layoutParams2 = contentViewLayout.getLayoutParams();
                                if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
                                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams2;
                                    // The slide distance includes the bottom margin: height 48
                                    // with margin 16 animates from 0 to 64.
                                    height += marginLayoutParams.bottomMargin;
                                }
                                valueAnimator.setIntValues(0, height);
                                valueAnimator.setInterpolator(AnimationCurves.slide);
                                valueAnimator.setDuration(250L);
                                valueAnimator.addListener(new BottomBarAnimatorListener(dismissEvent, 1, snackManager2));
                                valueAnimator.addUpdateListener(new SlideUpdateListener(snackManager2));
                                valueAnimator.start();
                            }
                        } else {
                            snackManager2.onViewHidden();
                        }
                    } else {
                        // Animation is suppressed for accessibility, so the view is reported
                        // hidden without any transition.
                        snackManager2.onViewHidden();
                    }
                } else {
                    // Codes other than 0 and 1 are left unhandled.
                    handled = false;
                }
                return handled;
        }
        return handled;
    }
}
