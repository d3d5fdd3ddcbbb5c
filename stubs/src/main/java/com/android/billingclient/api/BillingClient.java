package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play Billing client: Google Play's billing service can't be had here.
 * Connecting succeeds. Product details come back only for products put into the store's
 * catalogue with addProduct (none by default). Every purchase flow answers BILLING_UNAVAILABLE,
 * as for an unpaid purchase, unless a test's own call to queuePurchase has queued a result for
 * that product. Consume and acknowledge succeed. Results come on the main looper.
 */
public class BillingClient {
    public static final String INAPP = "inapp";
    public static final String SUBS = "subs";
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    public interface BillingClientStateListener {
        void onBillingSetupFinished(int responseCode);
    }

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(int responseCode, List<SkuDetails> details);
    }

    public interface ResponseListener {
        void onResponse(int responseCode);
    }

    private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
    private static final Map<String, Purchase> queued = new HashMap<>();
    private static final Map<String, List<Purchase>> owned = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready;

    public BillingClient(Context context, PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /**
     * Puts a product into the store's catalogue, as the store's console would.
     */
    public static void addProduct(SkuDetails details) {
        catalogue.put(details.d(), details);
    }

    /**
     * Only for a test's own call: the next flow for this product answers with this purchase.
     */
    public static void queuePurchase(Purchase purchase) {
        queued.put(purchase.e(), purchase);
    }

    public void startConnection(final BillingClientStateListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(OK);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(final String type, final List<String> skus,
                                     final SkuDetailsResponseListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<SkuDetails> found = new ArrayList<>();
                for (String sku : skus) {
                    SkuDetails details = catalogue.get(sku);
                    if (details != null && details.f().equals(type)) {
                        found.add(details);
                    }
                }
                listener.onSkuDetailsResponse(ready ? OK : SERVICE_DISCONNECTED, found);
            }
        });
    }

    /**
     * The purchases of this type that are owned and not consumed.
     */
    public List<Purchase> queryPurchases(String type) {
        return new ArrayList<>(ownedOf(type));
    }

    public int launchBillingFlow(Activity activity, String sku, final String type) {
        if (!ready) {
            return SERVICE_DISCONNECTED;
        }
        final Purchase purchase = queued.remove(sku);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) {
                    purchasesListener.onPurchasesUpdated(BILLING_UNAVAILABLE, null);
                    return;
                }
                ownedOf(type).add(purchase);
                purchasesListener.onPurchasesUpdated(OK, Collections.singletonList(purchase));
            }
        });
        return OK;
    }

    public void consumeAsync(Purchase purchase, ResponseListener listener) {
        for (List<Purchase> purchases : owned.values()) {
            purchases.remove(purchase);
        }
        respond(listener);
    }

    public void acknowledgePurchase(Purchase purchase, ResponseListener listener) {
        respond(listener);
    }

    private void respond(final ResponseListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(OK);
            }
        });
    }

    private static List<Purchase> ownedOf(String type) {
        List<Purchase> purchases = owned.get(type);
        if (purchases == null) {
            purchases = new ArrayList<>();
            owned.put(type, purchases);
        }
        return purchases;
    }
}
