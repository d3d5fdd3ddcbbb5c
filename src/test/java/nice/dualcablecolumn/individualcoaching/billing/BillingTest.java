/*
 * Checks AdFlashBilling, reporting to a recorded AdFlashPurchasesListener, against the
 * BillingClient in this document, whose flows answer BILLING_UNAVAILABLE unless queuePurchase
 * queued a purchase for that product. A plain product is consumed after a successful pay, while
 * disable_ads stays owned, turns ads off and is restored when billing connects again. Offline, pay
 * and sub fail with their own codes and start no flow.
 */
package nice.dualcablecolumn.individualcoaching.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.MeldeVan.WB01.AppTestBase;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.HashSet;

import app.ads.config.AdSwitch;
import nice.dualcablecolumn.individualcoaching.billing.api.AdFlashBilling;
import nice.dualcablecolumn.individualcoaching.billing.api.AdFlashPurchasesListener;
import org.junit.Test;

public class BillingTest extends AppTestBase {

    private AdFlashBilling billing() {
        launch();
        return new AdFlashBilling(activity, recorder(AdFlashPurchasesListener.class));
    }

    /**
     * Waits for at least as many calls as expected, then compares as sets, so order is not
     * checked, and clears calls for the next expect.
     */
    private void expect(String... results) throws InterruptedException {
        waitFor(() -> calls.size() >= results.length);
        idle();
        assertEquals(new HashSet<>(Arrays.asList(results)), new HashSet<>(calls));
        calls.clear();
    }

    @Test
    public void payIsUnpaidUntilATestQueuesAPurchaseWhichIsThenConsumed() throws Exception {
        AdFlashBilling billing = billing();
        billing.pay("700_do");
        expect("onLaunchBillingFlow(pay)", "onPurchaseFailed(pay_unavailable)");
        // A purchase made with 1 answers the next flow for 700_do with success.
        BillingClient.queuePurchase(new Purchase("700_do", 1));
        billing.pay("700_do");
        expect("onLaunchBillingFlow(pay)", "onPurchaseSuccess(700_do)");
        assertTrue(events().contains("1136"));
        // consumeAsync removed the purchase from the owned ones, so isPurchased is false.
        assertFalse(billing.isPurchased("700_do"));
    }

    @Test
    public void aBoughtDisableAdsIsAcknowledgedAndTurnsAdsOffForGood() throws Exception {
        AdFlashBilling billing = billing();
        BillingClient.queuePurchase(new Purchase("disable_ads", 1));
        billing.pay("disable_ads");
        expect("onLaunchBillingFlow(pay)", "onPurchaseSuccess(disable_ads)");
        assertTrue(events().contains("2244"));
        // disable_ads records 2244 and not the 1136 of a consumed product.
        assertFalse(events().contains("1136"));
        assertTrue(billing.isPurchased("disable_ads"));
        assertTrue(AdSwitch.isAdsDisabled(activity));
        // Clearing the flag and reconnecting shows that the owned purchase, read again on connect,
        // turns ads off once more.
        store("disable_ads", false);
        BillingManager.getInstance(activity).connect();
        idle();
        assertTrue("an owned disable_ads is restored when billing connects", AdSwitch.isAdsDisabled(activity));
    }

    @Test
    public void aPendingPurchaseIsReportedPendingAndTurnsNothingOff() throws Exception {
        AdFlashBilling billing = billing();
        // Made with 2, the purchase is reported pending and is not counted as bought.
        BillingClient.queuePurchase(new Purchase("disable_ads", 2));
        billing.pay("disable_ads");
        expect("onLaunchBillingFlow(pay)", "onPurchasePending(disable_ads)");
        assertFalse(billing.isPurchased("disable_ads"));
    }

    @Test
    public void subGoesThroughSubscribe() throws Exception {
        billing().sub("vip");
        expect("onLaunchBillingFlow(sub)", "onPurchaseFailed(pay_unavailable)");
        // The recorded code carries the pay_unavailable reason and 3, the value of
        // BILLING_UNAVAILABLE.
        assertTrue(events().contains("9770_pay_unavailable_3"));
    }

    @Test
    public void offlinePayAndSubFailWithTheirOwnCodes() throws Exception {
        AdFlashBilling billing = billing();
        // Offline no onLaunchBillingFlow comes; pay fails with 4880 and sub with 1667.
        offline();
        billing.pay("700_do");
        expect("onPurchaseFailed(4880)");
        billing.sub("vip");
        expect("onPurchaseFailed(1667)");
    }
}
