package com.ralnevio.documentreader.api;

import android.view.View;

/**
 * An internal view listener.
 */
public final class ViewClickListener implements View.OnClickListener {

    public final CaptureUi host;
    public final int pad;

    public ViewClickListener(CaptureUi host, int id) {
        pad = id;
        this.host = host;
    }

    /**
     * Called when view clicked.
     *
     * @param view view element which info was clicked
     */
    @Override
    public final void onClick(View view) {
        // With pad 0 the clicked view's id goes to the capture listener. Any other value routes
        // the click by the view's tag.
        switch (pad) {
            case 0: {
                CaptureUiListener listener = host.captureListener;

                // Without a capture listener the click is dropped.
                if (listener != null) {
                    int viewId = view.getId();
                    ((CaptureActivity3) listener).onControlClicked(viewId);
                }
            }
            break;

            default: {
                DocumentReaderImpl.getInstance().getClass();

                // Tags 1001 to 1006 run the matching host button's click handler. Views without an
                // Integer tag, or with any other value, are ignored.
                if (view.getTag() instanceof Integer) {
                    switch ((int) view.getTag()) {
                        case 1001:
                            host.resultsButton.callOnClick();
                        break;

                        case 1002:
                            host.rfidButton.callOnClick();
                        break;

                        case 1003:
                            host.authButton.callOnClick();
                        break;

                        case 1004:
                            host.uiCancelButton.callOnClick();
                        break;

                        case 1005:
                            host.processButton.callOnClick();
                        break;

                        case 1006:
                            host.cancelButton.callOnClick();
                        break;
                    }
                }
            }
            break;
        }
    }
}
