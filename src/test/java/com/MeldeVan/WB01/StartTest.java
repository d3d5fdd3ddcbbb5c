/*
 * Checks the app's start and lifecycle through AppTestBase. Launching must install the UnityPlayer
 * view, start the ad SDKs, preload interstitials at once and rewarded ads only after the clock
 * moves, and expose the details of registered products only. Key, memory and focus events must
 * reach the player as the activity filters them. Only an ad screen's destroy may reach the
 * AdActivityTracker listener, and only once.
 */
package com.MeldeVan.WB01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.facebook.ads.AudienceNetworkAds;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubFullscreenActivity;
import com.mopub.mobileads.MoPubRewardedAds;
import com.synovan.ads.AdActivityTracker;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import nice.dualcablecolumn.individualcoaching.billing.api.AdFlashBilling;
import nice.dualcablecolumn.individualcoaching.billing.api.AdFlashPurchasesListener;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void startRunsThePlayerTheAdSdksThePreloadsAndBilling() throws Exception {
        // Both products are in the store's catalogue, but only 700_do may come back from query,
        // showing that details are asked only for the app's registered ids.
        BillingClient.addProduct(new SkuDetails("700_do", "inapp", "0.99", "USD", "700", "700 coins"));
        BillingClient.addProduct(new SkuDetails("unregistered", "inapp", "1.99", "USD", "x", "x"));
        launch();

        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertEquals(Arrays.asList("start", "resume"), logs("UnityPlayer"));
        assertTrue(MoPub.isSdkInitialized());
        assertTrue(AudienceNetworkAds.isInitialized(activity));
        assertTrue(UnityAds.isInitialized());
        // Sorted because the two interstitial loads can be logged in either order.
        assertEquals(Arrays.asList("loaded YOUR_AD_UNIT_ID_1", "loaded YOUR_AD_UNIT_ID_2"),
                logs("MoPubInterstitial").stream().sorted().collect(java.util.stream.Collectors.toList()));
        // Rewarded ads are absent right after launch and present once the clock has moved 5
        // seconds, so their load is delayed rather than immediate.
        assertFalse(MoPubRewardedAds.hasRewardedAd("YOUR_AD_UNIT_ID_3"));
        idleFor(5000);
        assertTrue(MoPubRewardedAds.hasRewardedAd("YOUR_AD_UNIT_ID_3"));
        assertTrue(MoPubRewardedAds.hasRewardedAd("YOUR_AD_UNIT_ID_4"));
        AdFlashBilling billing = new AdFlashBilling(activity, recorder(AdFlashPurchasesListener.class));
        String products = billing.query();
        assertTrue(products, products.contains("\"msku\":\"700_do\"") && products.contains("\"mprice\":\"0.99\""));
        assertFalse(products.contains("unregistered"));

        controller.pause().stop().destroy();
        assertEquals("destroy", logs("UnityPlayer").get(logs("UnityPlayer").size() - 1));
        // After destroy, pay must fail with the pay code; waitFor is needed because the failure
        // can arrive after this call returns.
        billing.pay("700_do");
        waitFor(() -> calls.size() == 1);
        assertEquals("onPurchaseFailed(pay)", calls.get(0));
    }

    @Test
    public void playerGetsMultipleKeyEventsDirectlyAndOnlyCriticalTrimLevels() {
        launch();
        // ACTION_MULTIPLE (2) with KEYCODE_A (29) must reach the player as one key call.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2));
        // RUNNING_LOW must produce no player call; only RUNNING_CRITICAL logs lowMemory.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onWindowFocusChanged(true);
        assertEquals(Arrays.asList("start", "resume", "key 29 action 2", "lowMemory", "windowFocusChanged true"),
                logs("UnityPlayer"));
    }

    @Test
    public void onlyAnAdActivitysDestroyReachesTheTrackerListenerOnce() {
        launch();
        AdActivityTracker.setActivityListener(destroyed -> calls.add(destroyed.getClass().getSimpleName()));
        // A plain Activity and two ad screens are destroyed, yet one entry is expected, so the
        // plain one must not reach the listener and the listener hears only the first ad screen.
        Robolectric.buildActivity(Activity.class).setup().destroy();
        Robolectric.buildActivity(MoPubFullscreenActivity.class).setup().destroy();
        Robolectric.buildActivity(MoPubFullscreenActivity.class).setup().destroy();
        assertEquals(Arrays.asList("MoPubFullscreenActivity"), calls);
    }
}
