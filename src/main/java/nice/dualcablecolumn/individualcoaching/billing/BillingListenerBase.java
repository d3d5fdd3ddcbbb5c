package nice.dualcablecolumn.individualcoaching.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * What BillingConnector reports. The boolean of each call says whether a subscription is
 * concerned; for onSetupFinished it says whether setup succeeded.
 */
public abstract class BillingListenerBase {

    public void onSetupFinished(boolean success) {
    }

    public void onQueryComplete(String type, List<SkuDetails> list, boolean subs) {
    }

    public void onLaunchFlow(BillingConnector.BillingErrorType type, boolean subs) {
    }

    public void onConsumeSuccess(String sku, boolean subs) {
    }

    public void onAcknowledgeSuccess(boolean subs) {
    }

    public void onError(BillingConnector.BillingErrorType type, boolean subs) {
    }

    public void onPurchaseFail(BillingConnector.BillingErrorType type, int responseCode, boolean subs) {
    }

    /**
     * True to consume the purchase, false to acknowledge it.
     */
    public boolean onPurchaseResult(Purchase purchase, boolean subs) {
        return true;
    }

    /**
     * True to handle an already owned purchase as a new purchase result.
     */
    public boolean shouldProcessPurchase(String type, Purchase purchase, boolean subs) {
        return true;
    }
}
