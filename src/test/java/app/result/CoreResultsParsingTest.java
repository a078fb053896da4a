package app.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Parts of the core's results JSON read into the result model.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreResultsParsingTest {

    @Test
    public void statusesComeFromTheCoreAndMissingChecksStayNotDone() throws Exception {
        CheckResults checks = CheckResults.fromJson(new JSONObject(
                "{\"overallStatus\":0,\"optical\":1,\"detailsOptical\":{\"text\":0,\"pagesCount\":2},\"detailsRFID\":{\"PA\":1}}"));
        assertEquals(0, checks.overallStatus);
        assertEquals(1, checks.opticalStatus);
        assertEquals(2, checks.rfidStatus);
        assertEquals(0, checks.opticalDetails.text);
        assertEquals(2, checks.opticalDetails.security);
        assertEquals(2, checks.opticalDetails.pagesCount);
        assertEquals(1, checks.rfidDetails.passiveAuth);
        assertEquals(2, checks.rfidDetails.chipAuth);
    }

    @Test
    public void documentPositionCornersAndMissingCenter() throws Exception {
        DocumentResult position = DocumentResult.fromJson(new JSONObject(
                "{\"Width\":640,\"Angle\":1.5,\"LeftTop\":{\"x\":10,\"y\":20},\"RightBottom\":{\"x\":600,\"y\":400},\"page_idx\":1}"));
        assertEquals(640, position.width);
        assertEquals(20, position.leftTop.y);
        assertEquals(600, position.rightBottom.x);
        assertNull(position.center);
        assertEquals(1, position.pageIdx);
    }
}
