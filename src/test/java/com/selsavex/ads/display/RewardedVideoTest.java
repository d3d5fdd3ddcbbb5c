/*
 * Exercises the rewarded path: ErextensionMostWriter reports to a recorded HamstringMainmListener,
 * isLoaded fills AdDisplayManager2.readyAds and show plays its head. A rewarded display must
 * report display, reward and close in that order, whether the ad behind it is a rewarded one or an
 * interstitial chosen by the videoId placement rule. The rewarded cache is empty until 5 s after
 * launch, so tests that need an ad idle that long first.
 */
package com.selsavex.ads.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.MeldeVan.WB01.AppTestBase;
import com.selsavex.ads.config2.ActivityRule;
import com.selsavex.ads.loader.cache.MoPubInterstitialAd;
import com.selsavex.ads.reward.cache.MoPubRewardedAd;
import com.synovan.ads.Ad;
import com.synovan.ads.AdCallback;

import java.util.Arrays;

import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.ErextensionMostWriter;
import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.HamstringMainmListener;
import org.junit.Test;

public class RewardedVideoTest extends AppTestBase {

    private ErextensionMostWriter writer() {
        return new ErextensionMostWriter(activity, recorder(HamstringMainmListener.class));
    }

    @Test
    public void aRewardedVideoIsDisplayedRewardedThenClosed() {
        launch();
        ErextensionMostWriter writer = writer();
        // Before the 5 s mark nothing is cached, so isLoaded is false.
        assertFalse("the rewarded cache fills 5 s after the start", writer.isLoaded());
        idleFor(5000);
        assertTrue(writer.isLoaded());
        writer.show();
        idle();
        assertEquals(Arrays.asList("onAdDisplay", "onReward", "onAdClosed"), calls);
        // The first show used the ad up, so a second show without isLoaded fails as the fourth
        // call.
        writer.show();
        idle();
        assertEquals("onAdDisplayFailed(no ad.)", calls.get(3));
    }

    @Test
    public void theRewardedAdReportsItsStartRewardAndClose() {
        launch();
        MoPubRewardedAd ad = new MoPubRewardedAd(activity, "unit");
        ad.load();
        idle();
        // release shows the ad; its reward arrives as onAdEvent between shown and closed.
        ad.onAdReady(adCallback());
        ad.release();
        idle();
        assertEquals(Arrays.asList("onAdShown", "onAdEvent", "onAdClosed"), calls);
    }

    @Test
    public void anAdShownClickedAndClosedReachesTheGameInThatOrder() {
        launch();
        // A type 0 ad that reports shown, clicked and closed at once inside release; the writer
        // must pass them on renamed, in the same order.
        AdDisplayManager2.readyAds.add(new Ad() {
            AdCallback callback;
            @Override public void onAdReady(AdCallback callback) { this.callback = callback; }
            @Override public int getType() { return 0; }
            @Override public void release() {
                callback.onAdShown();
                callback.onAdClicked();
                callback.onAdClosed();
            }
            @Override public void close() { }
        });
        writer().show();
        idle();
        assertEquals(Arrays.asList("onAdDisplay", "onAdClick", "onAdClosed"), calls);
    }

    @Test
    public void orderOneTriesAnInterstitialFirstWhichRewardsOnDisplay() throws Exception {
        // seaRecOmo 1 on videoId makes isLoaded queue a MoPubInterstitialAd, yet the show still
        // reports onReward.
        store("freActSta", "[{\"legEgbMod\":\"videoId\",\"seaRecOmo\":1,\"seaPcr\":100,\"rub\":100}]");
        launch();
        idleFor(5000);
        waitFor(() -> ActivityRule.getRule(activity, "videoId") != null);
        ErextensionMostWriter writer = writer();
        assertTrue(writer.isLoaded());
        assertTrue(AdDisplayManager2.readyAds.get(0) instanceof MoPubInterstitialAd);
        writer.show();
        idle();
        assertEquals(Arrays.asList("onAdDisplay", "onReward", "onAdClosed"), calls);
    }

    @Test
    public void preloadStopsAtEachGate() throws Exception {
        // Each step must block loading; the three codes must all be recorded and readyAds stay
        // empty.
        store("freActSta", "[{\"legEgbMod\":\"off\",\"seaRecOmo\":0,\"seaPcr\":0,\"rub\":0}]");
        launch();
        idleFor(5000);
        waitFor(() -> ActivityRule.getRule(activity, "off") != null);
        assertFalse(AdDisplayManager2.preload(activity, "off"));
        store("disable_ads", true);
        assertFalse(writer().isLoaded());
        store("disable_ads", false);
        offline();
        assertFalse(writer().isLoaded());
        assertTrue(events().containsAll(Arrays.asList("4624", "9339", "8113")));
        assertTrue(AdDisplayManager2.readyAds.isEmpty());
    }
}
