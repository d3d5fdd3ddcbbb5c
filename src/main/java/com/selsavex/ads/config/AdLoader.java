/*
 * Turns an event key into at most one shown ad. loadAds checks the config, the rules and a
 * wall-clock cooldown, then walks the rules in priority order; a rule applies when its keywords
 * match the key and a 0–99 roll falls below its chance. tryRule picks rewarded or interstitial by
 * type. Each path tries networks in order until the factory returns an ad and shows it. Every
 * failure, close or empty result goes to AdScheduler to queue fresh loads.
 */
package com.selsavex.ads.config;

import android.app.Activity;
import android.text.TextUtils;

import app.analytics.EventTracker;
import app.analytics.PrefStore;
import com.selsavex.ads.config2.AdNetworkConfig;
import com.selsavex.ads.config2.AdScheduler;
import com.selsavex.ads.factory.AdFactory;
import com.synovan.ads.Ad;
import com.synovan.ads.AdCallback;
import com.synovan.ads.AdData;
import com.synovan.ads.AdError;
import com.synovan.ads.AdInstance;

import java.util.List;
import java.util.Random;

public class AdLoader {

    public static void loadAds(Activity activity, String eventKey) throws Exception {
        AdConfig config = AdConfig.get(activity);
        if (config == null || TextUtils.isEmpty(eventKey)) {
            EventTracker.logEvent(activity, "5990");
            return;
        }

        List<AdRule> rules = config.rules;
        if (rules == null || rules.isEmpty()) {
            EventTracker.logEvent(activity, "3642");
            return;
        }

        // The cooldown runs from the wall-clock time stored under "str" when the last ad was
        // shown. Multiplying by 1000L makes the product a long, so a large cooldown cannot
        // overflow int. With cooldown 30 s, last 1000000 and now 1020000, diff is 20000 < 30000,
        // so nothing is shown.
        long lastTimestamp = (long) PrefStore.get(activity, "str", 0L);
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastTimestamp;

        if (diff < config.cooldownSeconds * 1000L) {
            EventTracker.logEvent(activity, "1537");
            return;
        }

        EventTracker.logEvent(activity, "8090");
        for (AdRule rule : config.rules) {
            if (!config.matchesAny(activity, rule.keywords, eventKey)) continue;
            // Each matching rule gets a fresh roll. Chance 30 passes for rolls 0–29, chance 0
            // never passes, and 100 or more always does.
            int chance = new Random().nextInt(100);
            if (chance < rule.chance) {
                // A rule with no ad ids is skipped after its roll, so the next rule still gets its
                // chance.
                if (rule.adIds == null || rule.adIds.isEmpty()) continue;

                // Only a call that reached show() stamps the cooldown and ends the loop. If no
                // network yields an ad, the next matching rule is tried.
                if (tryRule(activity, rule)) {
                    PrefStore.put(activity, "str", System.currentTimeMillis());
                    break;
                }
            }
        }
    }

    /**
     * Type 0 is rewarded and type 1 interstitial. Any other type returns false, so loadAds moves
     * on to the next rule.
     */
    private static boolean tryRule(final Activity activity, final AdRule rule) throws Exception {
        boolean result = false;
        switch (rule.type) {
            case 0:
                result = tryRewarded(activity, rule.adIds);
                break;
            case 1:
                result = tryInterstitial(activity, rule.adIds);
                break;
        }
        return result;
    }

    private static boolean tryInterstitial(final Activity activity, final List<String> adIds) throws Exception {
        EventTracker.logEvent(activity, "4902");
        List<AdNetworkConfig.AdNetwork> adNetworks = AdNetworkConfig.parseNetworks(activity, adIds);
        Ad ad = null;
        // Networks are taken from the front of the list that parseNetworks returned and removed
        // one by one until AdFactory builds an ad. A null list, or a list with no buildable
        // network, leaves ad null.
        while (adNetworks != null && !adNetworks.isEmpty()) {
            AdNetworkConfig.AdNetwork network = adNetworks.remove(0);
            ad = AdFactory.createAd(activity, network);
            if (ad != null) {
                break;
            }
        }

        if (ad != null) {
            EventTracker.logEvent(activity, "7021");
            ad.setCallback(new AdCallback() {

                @Override
                public void onAdClicked() {
                    EventTracker.logEvent(activity, "790");
                }

                @Override
                public void onAdFailed(AdError adError) {
                    // Failure, close and no-ad all pass the rule's adIds to AdScheduler for
                    // interstitial loads only.
                    reloadAds(activity, adIds, true, false);
                    EventTracker.logEvent(activity, "3685");
                }

                @Override
                public void onAdClosed() {
                    reloadAds(activity, adIds, true, false);
                    EventTracker.logEvent(activity, "4838");
                }

                @Override
                public void onAdShown() {
                    EventTracker.logEvent(activity, "1138");
                }

            });
            // Returns true as soon as show() is called, before any callback arrives, so the
            // caller's cooldown starts even if display later fails.
            ad.show();
            return true;
        } else {
            // When no ad was built, the interstitial reload is still scheduled before false is
            // returned.
            reloadAds(activity, adIds, true, false);
            EventTracker.logEvent(activity, "706");
            return false;
        }
    }

    /**
     * Same flow as tryInterstitial but through createAdProvider. Every fallback schedules only
     * rewarded loads.
     */
    private static boolean tryRewarded(final Activity activity, final List<String> adIds) throws Exception {
        EventTracker.logEvent(activity, "9310");
        List<AdNetworkConfig.AdNetwork> adNetworks = AdNetworkConfig.parseNetworks(activity, adIds);
        AdInstance ad = null;
        while (adNetworks != null && !adNetworks.isEmpty()) {
            AdNetworkConfig.AdNetwork network = adNetworks.remove(0);
            ad = AdFactory.createAdProvider(activity, network);
            if (ad != null) {
                break;
            }
        }

        if (ad != null) {
            EventTracker.logEvent(activity, "7190");
            ad.setCallback(new AdCallback() {

                @Override
                public void onAdClicked() {
                    EventTracker.logEvent(activity, "9553");
                }

                @Override
                public void onAdFailed(AdError adError) {
                    reloadAds(activity, adIds, false, true);
                    EventTracker.logEvent(activity, "1017");
                }

                @Override
                public void onAdClosed() {
                    reloadAds(activity, adIds, false, true);
                    EventTracker.logEvent(activity, "3889");
                }

                @Override
                public void onAdShown() {
                    EventTracker.logEvent(activity, "9692");
                }

                @Override
                public void onAdEvent(AdData adData) {
                    EventTracker.logEvent(activity, "7570");
                }

            });
            ad.show();
            return true;
        } else {
            reloadAds(activity, adIds, false, true);
            EventTracker.logEvent(activity, "568");
            return false;
        }
    }

    /**
     * The two flags choose which kinds AdScheduler refreshes. The callers in this class always set
     * exactly one of them.
     */
    private static void reloadAds(Activity activity, List<String> adIds, boolean interstitials, boolean rewarded) {
        AdScheduler.refreshFromKeys(activity, adIds, interstitials, rewarded);
    }

}
