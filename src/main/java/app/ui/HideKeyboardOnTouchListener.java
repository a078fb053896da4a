/*
 * Hides the soft keyboard on touch, using the window token of the view that has focus in the
 * fragment's activity. It returns false, so the touch is not consumed and the touched view still
 * gets it.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

public final class HideKeyboardOnTouchListener implements View.OnTouchListener {
    public final SendLogsFragment fragment;

    public HideKeyboardOnTouchListener(SendLogsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int unused = SendLogsFragment.REQUEST_ID;
        Fragment frag = fragment;
        // A detached fragment has no activity, and with no focused view there is no window token
        // to hide the keyboard from, so both cases skip hiding.
        if (frag.getActivity() != null
                && frag.getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) frag.getActivity().getSystemService("input_method");
            imm.hideSoftInputFromWindow(frag.getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        return false;
    }
}
