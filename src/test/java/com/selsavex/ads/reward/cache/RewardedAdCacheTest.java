/*
 * Checks RewardedAdCache, which holds MoPubRewardedAd objects for the units listed under rowLev in
 * oppEasRec. pollAd must skip ads the SDK no longer holds, a preload must wait until the cache is
 * empty, and a load chain that never hears back must stop blocking preloads after one minute.
 */
package com.selsavex.ads.reward.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.MeldeVan.WB01.AppTestBase;
import com.mopub.mobileads.MoPubRewardedAds;

import org.junit.Test;

public class RewardedAdCacheTest extends AppTestBase {

    @Test
    public void theCacheDropsAdsTheSdkNoLongerHoldsAndRefillsOnlyOnceEmpty() {
        store("oppEasRec", "{\"rowLev\":[\"r1\",\"r2\",\"r3\"]}");
        launch();
        idleFor(5000);
        assertEquals(3, RewardedAdCache.cachedAds.size());
        RewardedAdCache cache = RewardedAdCache.getInstance();
        cache.pollAd(activity);
        // With two ads left the preload loads nothing, so the size stays at 2.
        cache.schedulePreload(activity, 0);
        idle();
        assertEquals(2, RewardedAdCache.cachedAds.size());
        // Shown elsewhere under the same unit, the SDK no longer holds the first one.
        MoPubRewardedAds.showRewardedAd(RewardedAdCache.cachedAds.get(0).placementId);
        MoPubRewardedAd ready = RewardedAdCache.cachedAds.get(1);
        // The first cached ad is dropped and the second returned, emptying the cache.
        assertSame(ready, cache.pollAd(activity));
        assertTrue(RewardedAdCache.cachedAds.isEmpty());
        cache.schedulePreload(activity, 0);
        idle();
        // Only now does a preload refill; 3 launch loads plus 3 refills give 6 loaded lines.
        assertEquals(3, RewardedAdCache.cachedAds.size());
        assertEquals(6, logs("MoPubRewardedAds").stream().filter(m -> m.startsWith("loaded")).count());
    }

    @Test
    public void aStalledLoadChainIsReleasedAfterOneMinute() {
        store("oppEasRec", "{\"rowLev\":[\"r1\"]}");
        launch();
        RewardedAdCache cache = RewardedAdCache.getInstance();
        cache.schedulePreload(activity, 0);
        // The SDK's one listener is replaced before the load reports, so the chain never hears back.
        MoPubRewardedAds.setRewardedAdListener(null);
        // At 59 s the stalled chain still blocks a new preload; at 60 s it is released and the
        // next preload loads r1.
        idleFor(59_000);
        cache.schedulePreload(activity, 0);
        idle();
        assertTrue(RewardedAdCache.cachedAds.isEmpty());
        idleFor(1000);
        cache.schedulePreload(activity, 0);
        idle();
        assertEquals(1, RewardedAdCache.cachedAds.size());
    }
}
