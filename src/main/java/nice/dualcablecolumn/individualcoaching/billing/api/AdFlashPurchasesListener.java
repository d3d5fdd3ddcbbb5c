package nice.dualcablecolumn.individualcoaching.billing.api;

/**
 * The game's billing listener, handed in to AdFlashBilling.
 */
public interface AdFlashPurchasesListener {
    void onPurchaseFailed(String message);

    void onPurchaseSuccess(String sku);

    void onLaunchBillingFlow(String message);

    void onPurchasePending(String sku);
}
