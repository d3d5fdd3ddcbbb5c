package nice.dualcablecolumn.individualcoaching.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface BillingCallback {
    void onAcknowledgePurchaseSuccess();

    void onConsumeSuccess();

    void onError(String str);

    void onLaunchBillingFlow(String str);

    void onPurchaseFail(String str, int responseCode);

    void onPurchasePending(Purchase purchase);

    void onPurchasePurchased(Purchase purchase);

    void onQuerySuccess(String str, List<SkuDetails> list);
}
