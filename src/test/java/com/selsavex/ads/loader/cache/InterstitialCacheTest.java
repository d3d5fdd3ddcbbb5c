/*
 * Checks InterstitialCache, whose pool holds one MoPubInterstitialAd per unit listed under mat in
 * oppEasRec. Taking an ad and scheduling a fill must reload only the missing unit, closed ads are
 * skipped by takeAd, and a unit list holding abmKsp stops every preload, interstitial, native and
 * rewarded alike.
 */
package com.selsavex.ads.loader.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.MeldeVan.WB01.AppTestBase;

import java.util.List;

import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.NewestButtocksListener;
import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.OtaryTorsoMachiAdapter;
import org.junit.Test;

public class InterstitialCacheTest extends AppTestBase {

    @Test
    public void aRefillLoadsOnlyTheUnitsThatLeftThePool() {
        store("oppEasRec", "{\"mat\":[\"a\",\"b\",\"c\"]}");
        launch();
        assertEquals(3, InterstitialCache.pool.size());
        MoPubInterstitialAd taken = (MoPubInterstitialAd) InterstitialCache.getInstance().takeAd(activity);
        // While the load chain runs, message 10 waits on the cache handler; it is gone once the
        // chain ends.
        InterstitialCache.getInstance().scheduleFill(activity, 0);
        assertTrue("a load chain runs under a one-minute timeout", InterstitialCache.getInstance().handler.hasMessages(10));
        idle();
        assertFalse(InterstitialCache.getInstance().handler.hasMessages(10));
        assertEquals(3, InterstitialCache.pool.size());
        List<String> loads = logs("MoPubInterstitial");
        // Three loads at launch plus one refill give 4 log lines, the last for the unit that was
        // taken.
        assertEquals(4, loads.size());
        assertEquals("loaded " + taken.adUnitId, loads.get(3));
    }

    @Test
    public void closedAdsAreDroppedNotTaken() {
        launch();
        MoPubInterstitialAd second = InterstitialCache.pool.get(1);
        // With no oppEasRec stored the pool has at least two ads; with the first closed, takeAd
        // must drop it, return the second, and leave the pool empty.
        InterstitialCache.pool.get(0).close();
        assertSame(second, InterstitialCache.getInstance().takeAd(activity));
        assertTrue(InterstitialCache.pool.isEmpty());
    }

    @Test
    public void theAbmKspTagStopsEveryPreload() {
        store("oppEasRec", "{\"bodAda\":100,\"mat\":[\"a\",\"abmKsp\"],\"abd\":[\"abmKsp\"],\"rowLev\":[\"abmKsp\"]}");
        launch();
        idleFor(10_000);
        assertTrue(logs("MoPubInterstitial").isEmpty());
        assertTrue(logs("MoPubNative").isEmpty());
        assertTrue(logs("MoPubRewardedAds").isEmpty());
        assertFalse(new OtaryTorsoMachiAdapter(activity, recorder(NewestButtocksListener.class)).isLoaded());
    }
}
