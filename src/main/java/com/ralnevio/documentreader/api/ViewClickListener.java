/*
 * Routes clicks for a capture fragment. Mode 0 forwards the clicked view's id to the fragment's
 * host, cast to CaptureActivity3, when a host is set. Any other mode reads an Integer tag from the
 * view and replays the click on the matching fragment button: tags 1001 to 1006 map to exit,
 * flash, capture, change frame, skip page and swap camera.
 */
package com.ralnevio.documentreader.api;

import android.view.View;

/**
 * An internal view listener.
 */
public final class ViewClickListener implements View.OnClickListener {

    public final DocumentCaptureFragment host;
    /**
     * Holds the constructor's id; 0 selects host forwarding and every other value selects tag
     * dispatch.
     */
    public final int pad;

    public ViewClickListener(DocumentCaptureFragment host, int id) {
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
        switch (pad) {
            case 0: {
                MarkerInterface listener = host.host;

                if (listener != null) {
                    int viewId = view.getId();
                    ((CaptureActivity3) listener).onButtonClick(viewId);
                }
            }
            break;

            default: {
                DocumentReaderImpl.getInstance().getClass();

                // A view without an Integer tag, or with a tag outside 1001 to 1006, is ignored.
                if (view.getTag() instanceof Integer) {
                    switch ((int) view.getTag()) {
                        case 1001:
                            // callOnClick runs only the button's attached listener, without the
                            // extra click handling that performClick adds.
                            host.exitButton.callOnClick();
                        break;

                        case 1002:
                            host.flashButton.callOnClick();
                        break;

                        case 1003:
                            host.captureButton.callOnClick();
                        break;

                        case 1004:
                            host.changeFrameButton.callOnClick();
                        break;

                        case 1005:
                            host.skipPageButton.callOnClick();
                        break;

                        case 1006:
                            host.swapCameraButton.callOnClick();
                        break;
                    }
                }
            }
            break;
        }
    }
}
