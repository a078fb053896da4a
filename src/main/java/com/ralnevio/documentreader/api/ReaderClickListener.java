/*
 * Handles clicks on overlay controls for the capture fragment. Action 0 sends the clicked view's
 * id to the capture activity, and other actions read an Integer tag and replay the click on the
 * matching button.
 */
package com.ralnevio.documentreader.api;

import android.view.View;

public final class ReaderClickListener implements View.OnClickListener {

    public final int action;
    public final CaptureOverlayFragment owner;

    public ReaderClickListener(CaptureOverlayFragment host, int code) {
        this.action = code;
        this.owner = host;
    }

    @Override
    public final void onClick(View v) {
        CaptureOverlayFragment item = owner;
        int kind = action;
        if (kind == 0) {
            if (item.host != null) {
                ((CaptureActivity3) item.host).onButtonClick(v.getId());
            }
        } else {
            DocumentReaderImpl.getInstance().getClass();
            // Views without an Integer tag are ignored.
            if (!(v.getTag() instanceof Integer)) {
                return;
            }
            // 1001 exit, 1002 light, 1003 capture, 1005 skip page and 1006 swap camera; any other
            // tag, such as 1004, does nothing.
            int id = (int) v.getTag();
            if (id != 1005) {
                if (id != 1006) {
                    switch (id) {
                        case 1001:
                            item.exitButton2.callOnClick();
                            break;
                        case 1002:
                            item.lightButton2.callOnClick();
                            break;
                        case 1003:
                            item.captureButton2.callOnClick();
                            break;
                    }
                } else {
                    item.swapCameraButton2.callOnClick();
                }
            } else {
                item.skipPageButton2.callOnClick();
            }
        }
    }
}
