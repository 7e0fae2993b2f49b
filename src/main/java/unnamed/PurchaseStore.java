package unnamed;

import android.content.Context;

import com.android.billingclient.api.Purchase;

/**
 * Keeps a record of each paid purchase: its product id under its token, in preferences
 * "pay_purchases".
 */
class PurchaseStore {

    private final SdkPreferences preferences;

    PurchaseStore(Context context) {
        preferences = SharedPrefsProvider.getPrefs(context, "pay_purchases");
    }

    void save(Purchase purchase) {
        // Saved with apply, so the write finishes in the background; the same key again overwrites
        // it.
        preferences.putString(purchase.YxSVj(), purchase.VcNta());
    }
}
