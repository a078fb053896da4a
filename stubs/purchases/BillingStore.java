package purchases;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Stands for Google Play Billing's purchase query (the store is not served here): it knows no
 * purchases, so every user is unpaid.
 */
public final class BillingStore {
    private BillingStore() {
    }

    /** The product ids the user owns in the store. */
    public static List<String> queryOwnedProducts(Context context) {
        return Collections.emptyList();
    }
}
