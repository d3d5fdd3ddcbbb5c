/*
 * Receives billing results. Errors and flow steps arrive as string codes, purchases as the
 * Purchase itself, and queries as the product type with its SkuDetails list.
 */
package nice.dualcablecolumn.individualcoaching.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface BillingCallback {
    void onAcknowledgePurchaseSuccess();

    void onConsumeSuccess();

    void onError(String code);

    void onLaunchBillingFlow(String code);

    void onPurchaseFail(String code, int responseCode);

    void onPurchasePending(Purchase purchase);

    void onPurchasePurchased(Purchase purchase);

    void onQuerySuccess(String type, List<SkuDetails> list);
}
