package imageviewer;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.MotionEvent;

import com.ralnevio.documentreader.demo.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImageZoomTest {

    @Test
    public void fitsTheImageAndDoubleTapsCycleMidMaxMinScale() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoView view = new PhotoView(activity, null);
        activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        ImageViewerController controller = view.getAttacher();
        assertEquals(new RectF(0, 25, 100, 75), controller.getDisplayRect());

        DoubleTapListener doubleTap = new DoubleTapListener(controller);
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0);
        float[] expected = {1.75f, 3f, 1f};
        for (float scale : expected) {
            doubleTap.onDoubleTap(tap);
            // ZoomAnimator times its frames by the wall clock. The paused main looper holds its
            // first frame until the duration has passed, so that frame is its last (t = 1): the
            // same single step on every run, however loaded the machine.
            long tapped = System.currentTimeMillis();
            while (System.currentTimeMillis() - tapped <= controller.animationDuration) {
                Thread.sleep(10);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            assertEquals(scale, view.getScale(), 0.01f);
        }
        // Back at the minimum scale the image is centred again.
        RectF rect = controller.getDisplayRect();
        assertEquals(50f, rect.centerX(), 0.01f);
    }
}
