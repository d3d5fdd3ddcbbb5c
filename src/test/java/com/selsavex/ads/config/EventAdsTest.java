/*
 * Drives game event names through HipAbductor.statistics and checks what the event-ad rules in the
 * sarLrc setting lead to: an interstitial, a rewarded ad, or one of the event codes recorded when
 * nothing is shown. AdConfig is also read directly to check how sarLrc is parsed and how
 * matchesAny compares keywords with an event. Each test writes its settings with store before the
 * code under test reads them.
 */
package com.selsavex.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.MeldeVan.WB01.AppTestBase;

import java.util.Arrays;

import app.analytics.PrefStore;
import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.HipAbductor;
import org.junit.Test;

public class EventAdsTest extends AppTestBase {
    /**
     * A rule whose tra 1 AdConfig reads as priority 1 and whose couEas keyword is win, reused by
     * several tests.
     */
    private static final String INTERSTITIAL_ON_WIN =
            "{\"tra\":1,\"staAbo\":1,\"tri\":100,\"couEas\":[\"win\"],\"butIfz\":[\"oppEasRec\"]}";

    /**
     * Idles after the event so that whatever it starts has run before the caller asserts.
     */
    private void play(String event) {
        new HipAbductor(activity).statistics(event);
        idle();
    }

    /**
     * Each display adds a MoPubInterstitial log line starting with shown, so an unchanged count
     * proves that no further interstitial appeared.
     */
    private long interstitialsShown() {
        return logs("MoPubInterstitial").stream().filter(m -> m.startsWith("shown")).count();
    }

    @Test
    public void aGameEventMatchingARuleShowsAnInterstitial() {
        store("sarLrc", "{\"funAwwCor\":[" + INTERSTITIAL_ON_WIN + "]}");
        launch();
        play("level_win_3");
        assertTrue(events().contains("level_win_3"));
        assertEquals(1, interstitialsShown());
        // After a show the pref str holds a positive value; a later test sets it back to 0 so
        // another event can show.
        assertTrue((long) PrefStore.get(activity, "str", 0L) > 0);
        // level_lose holds no win, so the count stays at 1.
        play("level_lose");
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void rulesAreParsedAndSortedByPriority() {
        // tra values 1, 5, 3 come back sorted high to low as 5, 3, 1, while theLis and funBufFor
        // fill cooldownSeconds and windowSeconds.
        store("sarLrc", "{\"theLis\":30,\"funBufFor\":60,\"funAwwCor\":[{\"tra\":1},{\"tra\":5,\"couEas\":[\"a\"]},{\"tra\":3}]}");
        AdConfig config = AdConfig.get(app());
        assertEquals(30, config.cooldownSeconds);
        assertEquals(60, config.windowSeconds);
        assertEquals(5, config.rules.get(0).priority);
        assertEquals(3, config.rules.get(1).priority);
        assertEquals(1, config.rules.get(2).priority);
        assertEquals(Arrays.asList("a"), config.rules.get(0).keywords);
        // A rule with no couEas keeps null keywords.
        assertNull(config.rules.get(1).keywords);
        assertTrue(config.matchesAny(app(), Arrays.asList("x", "win"), "level_win"));
        // An empty keyword matches any event, while a null event or a null keyword list matches
        // nothing.
        assertTrue(config.matchesAny(app(), Arrays.asList(""), "anything"));
        assertFalse(config.matchesAny(app(), Arrays.asList("win"), null));
        assertFalse(config.matchesAny(app(), null, "win"));
    }

    @Test
    public void theHighestPriorityRuleWithAnAdShowsAndStartsTheCooldown() {
        // Three win rules with priorities 1, 5 and 9 under a 60 s theLis; the first play must
        // record 568 and show exactly one interstitial.
        store("sarLrc", "{\"theLis\":60,\"funAwwCor\":[" + INTERSTITIAL_ON_WIN
                + ",{\"tra\":5,\"staAbo\":0,\"tri\":100,\"couEas\":[\"win\"],\"butIfz\":[\"oppEasRec\"]}"
                + ",{\"tra\":9,\"staAbo\":1,\"tri\":0,\"couEas\":[\"win\"],\"butIfz\":[\"oppEasRec\"]}]}");
        launch();
        play("win");
        assertTrue("no rewarded ad is cached yet, so the next rule shows", events().contains("568"));
        assertEquals(1, interstitialsShown());
        // The second play comes 5 s after the show, well inside the 60 s theLis, and must record
        // 1537 instead of showing again.
        idleFor(5000);
        play("win");
        assertTrue(events().contains("1537"));
        // Setting str back to 0 lets the third play through; it must start a rewarded ad on unit 3
        // or 4, either being accepted, with still only one interstitial.
        store("str", 0L);
        play("win");
        assertTrue(logs("MoPubRewardedAds").contains("started YOUR_AD_UNIT_ID_3")
                || logs("MoPubRewardedAds").contains("started YOUR_AD_UNIT_ID_4"));
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void eventAdsStopAtEachGate() {
        // funBufFor 60 and a freFas setting with strDec win and dis 3 set up the first two stops.
        store("sarLrc", "{\"funBufFor\":60,\"funAwwCor\":[" + INTERSTITIAL_ON_WIN + "]}");
        store("freFas", "{\"strDec\":\"win\",\"dis\":3}");
        launch();
        // groDetCli is set to the current elapsedRealtime just after launch, so the first play
        // follows it at once.
        store("groDetCli", SystemClock.elapsedRealtime());
        play("win");
        // After 60 s, the funBufFor value, the second play must stop with a different code, giving
        // 3546 then 9248.
        idleFor(60_000);
        play("win");
        assertEquals(Arrays.asList("3546", "9248"), gates());
        // Turning on disable_ads, then going offline, must each add one more code, and none of the
        // four plays may show an interstitial.
        store("disable_ads", true);
        play("win");
        store("disable_ads", false);
        offline();
        play("win");
        assertEquals(Arrays.asList("3546", "9248", "5931", "8938"), gates());
        assertEquals(0, interstitialsShown());
        // After the four plays the pref dis reads 4.
        assertEquals(4, (int) PrefStore.get(activity, "dis", 0));
    }

    /**
     * retainAll keeps the matching codes in recorded order, duplicates included, so the equality
     * checks also check order and count.
     */
    private static java.util.List<String> gates() {
        java.util.List<String> gates = new java.util.ArrayList<>(events());
        gates.retainAll(Arrays.asList("3546", "8938", "9248", "5931"));
        return gates;
    }
}
