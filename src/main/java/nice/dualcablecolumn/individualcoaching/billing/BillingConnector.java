/*
 * Wraps one BillingClient per startConnection call and turns its results into calls on the single
 * BillingListenerBase set by init, which has to come first because setup already reports to it.
 * After a successful setup it asks for the details of the registered in-app ids and then the
 * subscription ids, and it passes every purchase already owned through the same handling as new
 * ones. Purchase and subscription flows share onPurchasesUpdated, so flowType records which kind
 * was launched last. Each purchase is then consumed or acknowledged as onPurchaseResult decides.
 */
package nice.dualcablecolumn.individualcoaching.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import nice.dualcablecolumn.individualcoaching.manager.ProductRegistry;

/**
 * Runs the billing client for BillingManager. Once connected it queries the details of the
 * products in ProductRegistry and checks the purchases already owned; it launches purchase and
 * subscription flows and consumes or acknowledges their results. Every outcome goes to the
 * listener given to init.
 */
public class BillingConnector implements BillingClient.PurchasesUpdatedListener {

    /**
     * Names the kind of step that an error or result belongs to; code gives each kind a short
     * lowercase name.
     */
    public enum BillingErrorType {
        SETUP("setup"),
        PAY("pay"),
        SUB("sub");

        public final String code;

        BillingErrorType(String code) {
            this.code = code;
        }
    }

    /**
     * An eager singleton, so the listener, client and flowType are shared by every caller in the
     * process.
     */
    private static final BillingConnector instance = new BillingConnector();
    private BillingListenerBase listener;
    private BillingClient client;
    // The kind of the flow launched last, which the purchase result belongs to.
    private BillingErrorType flowType = BillingErrorType.PAY;

    public static BillingConnector getInstance() {
        return instance;
    }

    public void init(Activity activity, BillingListenerBase listener) {
        this.listener = listener;
    }

    public BillingConnector startConnection(Activity activity) {
        // Each call makes a new client, which later launches, queries and disconnect then use.
        client = new BillingClient(activity, this);
        client.startConnection(new BillingClient.BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // A failed setup is reported as SETUP with subs false, and no query or
                // owned-purchase check runs.
                if (responseCode != BillingClient.OK) {
                    listener.onError(BillingErrorType.SETUP, false);
                    return;
                }
                listener.onSetupFinished(true);
                query(BillingClient.INAPP, ProductRegistry.getInAppProducts());
                query(BillingClient.SUBS, ProductRegistry.getSubsProducts());
            }
        });
        return this;
    }

    private void query(final String type, List<String> skus) {
        final boolean subs = BillingClient.SUBS.equals(type);
        // An empty id list skips the details request but still checks owned purchases, so past
        // purchases are handled even when no products are registered.
        if (!skus.isEmpty()) {
            client.querySkuDetailsAsync(type, skus, new BillingClient.SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(int responseCode, List<SkuDetails> details) {
                    if (responseCode == BillingClient.OK) {
                        listener.onQueryComplete(type, details, subs);
                    } else {
                        listener.onError(BillingErrorType.SETUP, subs);
                    }
                }
            });
        }
        for (Purchase purchase : client.queryPurchases(type)) {
            // The default answer is true, so without an override each owned purchase is consumed
            // or acknowledged again at every setup.
            if (listener.shouldProcessPurchase(type, purchase, subs)) {
                handlePurchase(purchase, subs);
            }
        }
    }

    public void disconnect(Activity activity) {
        if (client != null) {
            client.endConnection();
        }
    }

    public void purchase(Activity activity, String sku) {
        launch(activity, sku, BillingClient.INAPP, BillingErrorType.PAY);
    }

    public void subscribe(Activity activity, String sku) {
        launch(activity, sku, BillingClient.SUBS, BillingErrorType.SUB);
    }

    private void launch(Activity activity, String sku, String type, BillingErrorType errorType) {
        boolean subs = errorType == BillingErrorType.SUB;
        // flowType is set before the readiness check, so a later onPurchasesUpdated is labelled
        // with the kind tried last.
        flowType = errorType;
        // A missing or unready client fails at once with the kind's error, and no flow is started.
        if (client == null || !client.isReady()) {
            listener.onError(errorType, subs);
            return;
        }
        int responseCode = client.launchBillingFlow(activity, sku, type);
        if (responseCode == BillingClient.OK) {
            listener.onLaunchFlow(errorType, subs);
        } else {
            listener.onPurchaseFail(errorType, responseCode, subs);
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // The result carries no kind of its own; if a subscription launch is followed by a
        // purchase launch, both results are labelled PAY.
        boolean subs = flowType == BillingErrorType.SUB;
        // A non-OK code or a null list counts as a failure; an OK code with an empty list reports
        // nothing.
        if (responseCode != BillingClient.OK || purchases == null) {
            listener.onPurchaseFail(flowType, responseCode, subs);
            return;
        }
        for (Purchase purchase : purchases) {
            handlePurchase(purchase, subs);
        }
    }

    private void handlePurchase(final Purchase purchase, final boolean subs) {
        // true consumes and false acknowledges; in both branches only an OK response reaches the
        // listener, and other codes are dropped without a call.
        if (listener.onPurchaseResult(purchase, subs)) {
            client.consumeAsync(purchase, new BillingClient.ResponseListener() {
                @Override
                public void onResponse(int responseCode) {
                    if (responseCode == BillingClient.OK) {
                        listener.onConsumeSuccess(purchase.e(), subs);
                    }
                }
            });
        } else {
            client.acknowledgePurchase(purchase, new BillingClient.ResponseListener() {
                @Override
                public void onResponse(int responseCode) {
                    if (responseCode == BillingClient.OK) {
                        listener.onAcknowledgeSuccess(subs);
                    }
                }
            });
        }
    }
}
