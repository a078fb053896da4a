package com.ralnevio.documentreader.api.utils.crop;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The manual crop sends the four corners in page pixels: view positions times the view-to-page scale. */
@RunWith(RobolectricTestRunner.class)
public class PolygonViewTest {

    @Test
    public void cornersComeBackScaledToPagePixelsAndOnlyFourPointsAreTaken() {
        PolygonView view = new PolygonView(RuntimeEnvironment.getApplication(), null);
        Map<Integer, PointF> corners = new HashMap<>();
        corners.put(0, new PointF(10, 20));
        corners.put(1, new PointF(110, 20));
        corners.put(2, new PointF(10, 220));
        corners.put(3, new PointF(110, 220));
        view.setPoints(corners);
        view.setScale(4, 2);

        Map<Integer, PointF> points = view.getPoints();
        assertEquals(new PointF(40, 40), points.get(0));
        assertEquals(new PointF(440, 40), points.get(1));
        assertEquals(new PointF(40, 440), points.get(2));
        assertEquals(new PointF(440, 440), points.get(3));

        Map<Integer, PointF> three = new HashMap<>(corners);
        three.remove(3);
        three.put(0, new PointF(0, 0));
        view.setPoints(three);
        assertEquals(new PointF(40, 40), view.getPoints().get(0));
    }
}
