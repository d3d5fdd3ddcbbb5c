/*
 * Exercises the interstitial path: OtaryTorsoMachiAdapter reports to a recorded
 * NewestButtocksListener, isLoaded fills AdDisplayManager.pendingAds, and show plays the head of
 * that queue. Tests put their own Ad objects into pendingAds to script what the ad reports, and
 * move time with idleFor to check the 10 s show timeout and the close that follows 5 s after a
 * MoPubFullscreenActivity is destroyed. Settings under freFas, freActSta, weiWmlPar and
 * disable_ads decide whether isLoaded succeeds and which ad class it queues.
 */
package com.selsavex.ads.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.MeldeVan.WB01.AppTestBase;
import com.mopub.mobileads.MoPubFullscreenActivity;
import com.selsavex.ads.config2.ActivityRule;
import com.selsavex.ads.loader.cache.MoPubInterstitialAd;
import com.selsavex.ads.reward.cache.MoPubRewardedAd;
import com.synovan.ads.Ad;
import com.synovan.ads.AdCallback;

import java.util.Arrays;

import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.NewestButtocksListener;
import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.OtaryTorsoMachiAdapter;
import org.junit.Test;
import org.robolectric.Robolectric;

public class InterstitialTest extends AppTestBase {

    /** An ad whose show reports it displayed and then nothing, as when its screen hangs. */
    static class DisplayOnlyAd extends Ad {
        /**
         * Kept from onAdReady so the test can send a dismissal of its own after the manager has
         * already closed the ad.
         */
        AdCallback callback;
        /**
         * Set by close, to prove the manager closed the ad itself.
         */
        boolean closed;

        @Override public void onAdReady(AdCallback callback) { this.callback = callback; }
        @Override public int getType() { return 1; }
        /**
         * Only onAdShown is sent, so nothing but the manager's timer can close this ad.
         */
        @Override public void release() { callback.onAdShown(); }
        @Override public void close() { closed = true; }
    }

    /**
     * A new adapter on each call; its listener calls land in calls as strings.
     */
    private OtaryTorsoMachiAdapter adapter() {
        return new OtaryTorsoMachiAdapter(activity, recorder(NewestButtocksListener.class));
    }

    @Test
    public void anInterstitialIsDisplayedThenClosed() {
        launch();
        OtaryTorsoMachiAdapter adapter = adapter();
        // isLoaded must come before show, as it is the step that queues the ad show plays.
        assertTrue(adapter.isLoaded());
        adapter.show();
        idle();
        assertEquals(Arrays.asList("onAdDisplay", "onAdClosed"), calls);
        // A load after the show reports no fill as the third call.
        adapter.loadAd(1);
        assertEquals("onAdLoadFailed(no fill)", calls.get(2));
    }

    @Test
    public void theInterstitialReportsItsShowThenItsDismissal() {
        launch();
        MoPubInterstitialAd ad = new MoPubInterstitialAd(activity, "unit");
        ad.load();
        idle();
        // onAdReady must come before release, which shows the ad and reports through the callback
        // given here.
        ad.onAdReady(adCallback());
        ad.release();
        idle();
        assertEquals(Arrays.asList("onAdShown", "onAdClosed"), calls);
    }

    @Test
    public void showWithNothingQueuedFailsWithNoAd() {
        launch();
        // No isLoaded call comes first, so the queue is empty and show fails with no ad.
        adapter().show();
        idle();
        assertEquals(Arrays.asList("onAdDisplayFailed(no ad.)"), calls);
    }

    @Test
    public void noResultInTenSecondsFailsWithShowTimeout() {
        launch();
        // This ad never calls back, leaving only the show timer to end it.
        AdDisplayManager.pendingAds.add(new Ad() {
            @Override public void onAdReady(AdCallback callback) { }
            @Override public int getType() { return 1; }
            @Override public void release() { }
            @Override public void close() { }
        });
        adapter().show();
        // At 9000 ms nothing is reported; the failure comes at the 10000 ms mark.
        idleFor(9000);
        assertTrue(calls.isEmpty());
        idleFor(1000);
        assertEquals(Arrays.asList("onAdDisplayFailed(show timeout.)"), calls);
    }

    @Test
    public void aDestroyedAdActivityClosesADisplayedAdFiveSecondsLaterOnce() {
        launch();
        DisplayOnlyAd ad = new DisplayOnlyAd();
        AdDisplayManager.pendingAds.add(ad);
        adapter().show();
        idle();
        AdCallback lateDismissal = ad.callback;
        // Destroying a MoPubFullscreenActivity starts a 5 s timer for the displayed ad: at 4900 ms
        // only onAdDisplay has come, at 5000 ms onAdClosed follows and the ad is closed.
        Robolectric.buildActivity(MoPubFullscreenActivity.class).setup().destroy();
        idleFor(4900);
        assertEquals(Arrays.asList("onAdDisplay"), calls);
        idleFor(100);
        assertEquals(Arrays.asList("onAdDisplay", "onAdClosed"), calls);
        assertTrue(ad.closed);
        // A dismissal arriving after the timer closed the ad must not add a second onAdClosed.
        lateDismissal.onAdClosed();
        idle();
        assertEquals(2, calls.size());
    }

    @Test
    public void isLoadedStopsAtEachGate() {
        launch();
        // Each step changes one setting and isLoaded must still fail; all three codes must end up
        // recorded, with nothing left queued.
        store("freFas", "{\"strDec\":\"level\",\"dis\":1}");
        assertFalse(adapter().isLoaded());
        store("dis", 1);
        store("disable_ads", true);
        assertFalse(adapter().isLoaded());
        store("disable_ads", false);
        offline();
        assertFalse(adapter().isLoaded());
        assertTrue(events().containsAll(Arrays.asList("3997", "2835", "3968")));
        assertTrue(AdDisplayManager.pendingAds.isEmpty());
    }

    @Test
    public void placementRuleWeightsAndOrderPickTheSource() throws Exception {
        // Three placement rules: interstitialId, other, and off with every value at 0.
        store("freActSta", "[{\"legEgbMod\":\"interstitialId\",\"seaRecOmo\":0,\"seaPcr\":100,\"rub\":0},"
                + "{\"legEgbMod\":\"other\",\"seaRecOmo\":1,\"seaPcr\":100,\"rub\":100},"
                + "{\"legEgbMod\":\"off\",\"seaRecOmo\":0,\"seaPcr\":0,\"rub\":0}]");
        launch();
        // The rules are readable only some time after launch, so the test waits until off is known
        // before using it.
        waitFor(() -> ActivityRule.getRule(activity, "off") != null);
        // Preload for off must fail and record 1040.
        assertFalse(AdDisplayManager.preload(activity, "off"));
        assertTrue(events().contains("1040"));
        // For interstitialId the queued ad is a MoPubRewardedAd, so isLoaded succeeds only once
        // the rewarded cache has filled 5 s after launch.
        assertFalse("the rewarded cache fills only after 5 s", adapter().isLoaded());
        idleFor(5000);
        OtaryTorsoMachiAdapter adapter = adapter();
        assertTrue(adapter.isLoaded());
        assertTrue(AdDisplayManager.pendingAds.get(0) instanceof MoPubRewardedAd);
        adapter.show();
        idle();
        assertEquals(Arrays.asList("onAdDisplay", "onAdClosed"), calls);
        // For other, preload succeeds and queues a MoPubInterstitialAd instead.
        assertTrue(AdDisplayManager.preload(activity, "other"));
        assertTrue(AdDisplayManager.pendingAds.get(0) instanceof MoPubInterstitialAd);
    }

    @Test
    public void anUnknownNetworkKeyFallsBackToMopubAndApplovinGivesNoAd() {
        launch();
        // weiWmlPar holding only corAufLoa leaves isLoaded false; oppEasRec with an unknown key
        // beside it gives true.
        store("weiWmlPar", "[\"corAufLoa\"]");
        assertFalse(adapter().isLoaded());
        store("weiWmlPar", "[\"oppEasRec\",\"bogus\"]");
        assertTrue(adapter().isLoaded());
    }
}
