package purchases;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for Google Play Billing's purchase query (the store is not served here): it knows no
 * purchases, so every user is unpaid.
 */
public final class BillingStore {
    private BillingStore() {
    }

    /** What the store holds for this user: nothing, unless a test puts a purchase here. */
    public static final List<String> ownedProducts = new ArrayList<>();

    /** The product ids the user owns in the store. */
    public static List<String> queryOwnedProducts(Context context) {
        return new ArrayList<>(ownedProducts);
    }
}
