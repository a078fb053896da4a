package runnables;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.ralnevio.documentreader.api.CaptureActivity3;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.api.ReaderResultCallback;
import com.ralnevio.documentreader.api.RfidActivity;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;

/**
 * Delivers a reader outcome later or on another thread; kind picks the owner:
 * 2 finishes CaptureActivity3 with the code and error, 3 hands the code and error (with the
 * current results) to a ReaderResultCallback, 4 plays RfidActivity's hand entrance over value ms
 * and then runs the follow-up, 5 finishes RfidActivity with the code and error.
 */
public final class ResultRunnable implements Runnable {
    public final Object owner;
    public final int value;
    public final Object extra;
    public final int kind;

    public ResultRunnable(Object owner, int value, Object extra, int kind) {
        this.owner = owner;
        this.value = value;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                ((CaptureActivity3) owner).finishWithResult(value, (DocumentReaderException) extra);
                break;
            case 3:
                ((ReaderResultCallback) owner).onResult(value, DocumentReaderImpl.getInstance().results, (DocumentReaderException) extra);
                break;
            case 4: {
                RfidActivity activity = (RfidActivity) owner;
                // One unit is a tenth of the hand's height; it also slides a third of its width.
                ObjectAnimator entrance = activity.createEntranceAnimator(activity.nfcAnimationFront.getHeight() / 10.0F,
                        activity.nfcAnimationFront.getWidth() / 3.0F);
                entrance.setDuration(value);
                entrance.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ((Runnable) extra).run();
                    }
                });
                entrance.start();
                break;
            }
            default:
                DocumentReaderImpl.getInstance().finishActivity((RfidActivity) owner, value, (DocumentReaderException) extra);
                break;
        }
    }
}
