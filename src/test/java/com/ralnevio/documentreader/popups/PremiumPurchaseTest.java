package com.ralnevio.documentreader.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.MainActivity;
import com.ralnevio.documentreader.demo.billing.PremiumPurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import purchases.BillingStore;

/** The premium purchase screen against the billing stand-in, which knows no purchases. */
@RunWith(RobolectricTestRunner.class)
public class PremiumPurchaseTest {

    @Test
    public void restoreFindsNothingForAnUnpaidUserAndCloseLeaves() {
        MainActivity.started = true;
        PremiumPurchaseActivity screen = Robolectric.buildActivity(PremiumPurchaseActivity.class).setup().get();

        screen.findViewById(R.id.restoreBtn).performClick();
        assertEquals(screen.getString(R.string.strNoPurchasesToRestore), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.closeButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void restoreOfAPaidUserClosesTheScreen() {
        MainActivity.started = true;
        BillingStore.ownedProducts.add("premium_monthly");
        try {
            PremiumPurchaseActivity screen = Robolectric.buildActivity(PremiumPurchaseActivity.class).setup().get();
            screen.findViewById(R.id.restoreBtn).performClick();
            assertEquals(screen.getString(R.string.strPurchasesRestored), ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
        } finally {
            BillingStore.ownedProducts.clear();
        }
    }
}
