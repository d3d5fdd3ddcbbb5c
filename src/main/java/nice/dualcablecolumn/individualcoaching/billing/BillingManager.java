/*
 * Wraps BillingConnector for one Activity. connect() sets up the shared connector with an inner
 * listener and starts the connection. purchase() and subscribe() store the caller's callback and
 * start a flow. The listener logs each event through EventTracker and forwards it to the stored
 * callback. It also caches product details in PrefStore and records a disable_ads purchase there.
 */
package nice.dualcablecolumn.individualcoaching.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import app.analytics.DebugLog;
import app.analytics.EventTracker;
import app.analytics.PrefStore;
import org.json.JSONArray;
import org.json.JSONObject;

public class BillingManager {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile BillingManager instance;
    private Activity activity;
    private BillingConnector billingConnector;
    /**
     * Only the most recent callback is kept; each purchase or subscribe call replaces the previous
     * one.
     */
    private BillingCallback listener;

    public BillingManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The Activity from the first call is kept; Activities passed to later calls are ignored.
     */
    public static BillingManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Must run before purchase() or subscribe(); until then they report an error instead of
     * starting a flow.
     */
    public void connect() {
        BillingConnector connector = BillingConnector.getInstance();
        connector.init(this.activity, new BillingEventListener());
        this.billingConnector = connector.startConnection(this.activity);
    }

    public void disconnect(Activity activity) {
        // Does nothing if connect() was never called.
        if (billingConnector != null) {
            billingConnector.disconnect(activity);
        }
    }

    public void purchase(String sku, BillingCallback billingCallback) {
        // The callback is stored before the check, so later listener events reach it. Without a
        // connection or Activity it gets the PAY code at once.
        this.listener = billingCallback;
        if (billingConnector == null || this.activity == null) {
            billingCallback.onError(BillingConnector.BillingErrorType.PAY.code);
        } else {
            billingConnector.purchase(this.activity, sku);
        }
    }

    public void subscribe(String sku, BillingCallback billingCallback) {
        // Same as purchase(), but it starts a subscription and fails with the SUB code.
        this.listener = billingCallback;
        if (billingConnector == null || this.activity == null) {
            billingCallback.onError(BillingConnector.BillingErrorType.SUB.code);
        } else {
            billingConnector.subscribe(this.activity, sku);
        }
    }

    /**
     * Each handler logs an event first, then forwards to the stored callback if one is set.
     */
    class BillingEventListener extends BillingListenerBase {

        @Override
        public void onSetupFinished(boolean success) {
            super.onSetupFinished(success);
            EventTracker.logEvent(BillingManager.this.activity, "30");
        }

        @Override
        public void onQueryComplete(String type, List<SkuDetails> list, boolean subs) {
            super.onQueryComplete(type, list, subs);
            EventTracker.logEvent(BillingManager.this.activity, type + "_3429");
            // Caches the queried product details as JSON in the preferences.
            try {
                // Each product is stored with six fields, and each query overwrites the saved
                // "billing" entry. Any exception here is swallowed, so the callback below still
                // runs.
                JSONObject root = new JSONObject();
                JSONArray items = new JSONArray();
                for (SkuDetails skuDetails : list) {
                    JSONObject item = new JSONObject();
                    item.put("msku", skuDetails.d());
                    item.put("mtype", skuDetails.f());
                    item.put("mprice", skuDetails.b());
                    item.put("mpriceCurrencyCode", skuDetails.c());
                    item.put("mtitle", skuDetails.e());
                    item.put("mdescription", skuDetails.a());
                    items.put(item);
                }
                root.put("items", items);
                PrefStore.put(BillingManager.this.activity, "billing", root.toString());
            } catch (Exception unused) {
            }
            if (BillingManager.this.listener != null) {
                BillingManager.this.listener.onQuerySuccess(type, list);
            }
        }

        @Override
        public void onLaunchFlow(BillingConnector.BillingErrorType billingErrorType, boolean subs) {
            EventTracker.logEvent(BillingManager.this.activity, "2378");
            if (BillingManager.this.listener != null) {
                BillingManager.this.listener.onLaunchBillingFlow(billingErrorType.code);
            }
        }

        @Override
        public void onConsumeSuccess(String sku, boolean subs) {
            EventTracker.logEvent(BillingManager.this.activity, "1136");
            if (BillingManager.this.listener != null) {
                BillingManager.this.listener.onConsumeSuccess();
            }
        }

        @Override
        public void onAcknowledgeSuccess(boolean subs) {
            EventTracker.logEvent(BillingManager.this.activity, "2244");
            if (BillingManager.this.listener != null) {
                BillingManager.this.listener.onAcknowledgePurchaseSuccess();
            }
        }

        @Override
        public void onError(BillingConnector.BillingErrorType billingErrorType, boolean subs) {
            EventTracker.logEvent(BillingManager.this.activity, "9689_" + billingErrorType.code);
            if (BillingManager.this.listener != null) {
                BillingManager.this.listener.onError(billingErrorType.code);
            }
        }

        @Override
        public void onPurchaseFail(BillingConnector.BillingErrorType billingErrorType, int responseCode, boolean subs) {
            // Defaults to the error type's code; the response code can replace it below.
            String code = billingErrorType.code;
            // These response codes are reported as the billing service being unavailable.
            if (responseCode == BillingClient.BILLING_UNAVAILABLE || responseCode == 4 || responseCode == 5 || responseCode == 100) {
                code = "pay_unavailable";
            }
            // The event name carries both the final code and the raw response code.
            EventTracker.logEvent(BillingManager.this.activity, "9770_" + code + "_" + responseCode);
            if (BillingManager.this.listener != null) {
                BillingManager.this.listener.onPurchaseFail(code, responseCode);
            }
        }

        /**
         * A state of 1 is forwarded as purchased; any other value is forwarded as pending. For
         * disable_ads it returns false and sets the flag only when the state is 1; every other
         * product returns true. An existing flag is never cleared here.
         */
        @Override
        public boolean onPurchaseResult(Purchase purchase, boolean subs) {
            DebugLog.log("onPurchaseSuccess1" + purchase.e());
            EventTracker.logEvent(BillingManager.this.activity, purchase.e() + "_889_" + purchase.b());
            if (purchase.b() == 1) {
                if (BillingManager.this.listener != null) {
                    BillingManager.this.listener.onPurchasePurchased(purchase);
                }
            } else if (BillingManager.this.listener != null) {
                BillingManager.this.listener.onPurchasePending(purchase);
            }
            DebugLog.log("onPurchaseSuccess2" + purchase.e());
            if (TextUtils.equals(purchase.e(), "disable_ads")) {
                if (purchase.b() == 1) {
                    PrefStore.put(BillingManager.this.activity, "disable_ads", Boolean.TRUE);
                }
                DebugLog.log("onPurchaseSuccess3" + PrefStore.get(BillingManager.this.activity, "disable_ads", Boolean.FALSE));
                return false;
            }
            DebugLog.log("onPurchaseSuccess4" + purchase.e());
            return true;
        }

        /**
         * Returns true for any product other than disable_ads. For disable_ads it stores the flag
         * when the state is 1 and returns false.
         */
        @Override
        public boolean shouldProcessPurchase(String type, Purchase purchase, boolean subs) {
            if (!TextUtils.equals(purchase.e(), "disable_ads")) {
                return true;
            }
            if (purchase.b() == 1) {
                PrefStore.put(BillingManager.this.activity, "disable_ads", Boolean.TRUE);
            }
            return false;
        }
    }
}
