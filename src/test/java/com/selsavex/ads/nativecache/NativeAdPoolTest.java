/*
 * Checks NativeAdPool, whose pool holds one MoPubNativeAd per unit listed under abd in oppEasRec
 * with bodAda 100. A refill must load only the unit that was taken, and takeReadyAd must drop an
 * ad 55 minutes after it loaded.
 */
package com.selsavex.ads.nativecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.MeldeVan.WB01.AppTestBase;

import java.lang.reflect.Field;

import org.junit.Test;

public class NativeAdPoolTest extends AppTestBase {

    @Test
    public void aRefillLoadsOnlyTheUnitsThatLeftThePool() {
        store("oppEasRec", "{\"bodAda\":100,\"abd\":[\"n1\",\"n2\",\"n3\"]}");
        launch();
        assertEquals(3, NativeAdPool.pool.size());
        MoPubNativeAd taken = (MoPubNativeAd) NativeAdPool.getInstance().takeReadyAd(activity);
        NativeAdPool.getInstance().schedule(activity, 0);
        // Message 20 marks the running chain; three launch loads plus one refill give 4 log lines.
        assertTrue("a load chain runs under a one-minute timeout", NativeAdPool.getInstance().handler.hasMessages(20));
        idle();
        assertFalse(NativeAdPool.getInstance().handler.hasMessages(20));
        assertEquals(3, NativeAdPool.pool.size());
        assertEquals(4, logs("MoPubNative").size());
        assertEquals("loaded " + taken.placementId, logs("MoPubNative").get(3));
    }

    @Test
    public void adsFiftyFiveMinutesOldAreDroppedNotShown() throws Exception {
        store("oppEasRec", "{\"bodAda\":100,\"abd\":[\"n1\",\"n2\"]}");
        launch();
        // loadedAt is private, so reflection ages the two ads: 55 min is 3,300,000 ms before now
        // and 54 min is 3,240,000 ms.
        Field loadedAt = MoPubNativeAd.class.getDeclaredField("loadedAt");
        loadedAt.setAccessible(true);
        long now = System.currentTimeMillis();
        loadedAt.set(NativeAdPool.pool.get(0), now - 55 * 60_000);
        loadedAt.set(NativeAdPool.pool.get(1), now - 54 * 60_000);
        MoPubNativeAd younger = NativeAdPool.pool.get(1);
        // The 55 min ad is dropped rather than returned, so the younger one is taken and the pool
        // ends empty.
        assertSame(younger, NativeAdPool.getInstance().takeReadyAd(activity));
        assertTrue(NativeAdPool.pool.isEmpty());
    }
}
