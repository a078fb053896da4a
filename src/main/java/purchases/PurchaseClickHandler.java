package purchases;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.ralnevio.documentreader.R;

import java.util.List;

/** Purchase buttons of the premium screen. */
public final class PurchaseClickHandler {
    public final Activity activity;

    public PurchaseClickHandler(Activity activity) {
        this.activity = activity;
    }

    /** Asks the store for the user's purchases; with some found the screen closes as paid. */
    public void restorePurchases(View view) {
        List<String> owned = BillingStore.queryOwnedProducts(activity);
        if (owned.isEmpty()) {
            Toast.makeText(activity, R.string.strNoPurchasesToRestore, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, R.string.strPurchasesRestored, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
