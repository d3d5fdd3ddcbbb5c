/*
 * Keeps a queue of built ad objects and shows one at a time. preload checks connectivity, the ad
 * switch and the placement's ActivityRule, then builds an ad from the configured networks and puts
 * it at the front of readyAds. show takes the front ad and attaches an AdCallback that forwards
 * its events to the listener on the UI thread. After a close or a failure, that callback schedules
 * new loads through AdScheduler. Rules take effect only once ActivityRule has been loaded.
 */
package com.selsavex.ads.display;

import android.app.Activity;

import com.selsavex.ads.config2.ActivityRule;
import com.selsavex.ads.config2.AdNetworkConfig;
import com.selsavex.ads.config2.AdNetworkConfig.AdNetwork;
import com.selsavex.ads.config2.AdScheduler;
import com.selsavex.ads.factory.AdFactory;
import com.synovan.ads.Ad;
import com.synovan.ads.AdData;
import com.synovan.ads.AdError;
import com.synovan.ads.AdInstance;
import com.synovan.ads.AdCallback;
import com.synovan.ads.NativeAdController;

import app.analytics.ConnectionChecker;
import app.analytics.EventTracker;
import app.ads.config.AdSwitch;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.HamstringMainmListener;

public class AdDisplayManager2 {

    /**
     * Both adding and show use index 0, so the most recently built ad is shown first. The list
     * synchronizes single calls only, so show's isEmpty check and remove(0) are separate steps.
     */
    static final List<NativeAdController> readyAds = Collections.synchronizedList(new LinkedList<NativeAdController>());

    /**
     * Only one ad is held as current, and show tears down the previous one before replacing it.
     */
    private static NativeAdController currentAd;


    /**
     * Returns true when an ad was queued now or one is already waiting. It returns false without
     * loading when offline, when ads are switched off, or when the placement's rule sets both
     * rates to 0. A placement with no rule skips the roll and tries only loadRewarded.
     */
    public static boolean preload(final Activity activity, final String placement) throws Exception {
        EventTracker.logEvent(activity, "8932");
        if (!ConnectionChecker.isConnected(activity)) {
            EventTracker.logEvent(activity, "8113");
            return false;
        }
        if (AdSwitch.isAdsDisabled(activity)) {
            EventTracker.logEvent(activity, "9339");
            return false;
        }
        ActivityRule rule = ActivityRule.getRule(activity, placement);
        // Only a rule with both rates at 0 stops here. If just one rate is 0, that kind can never
        // pass the roll in loadByWeight, because the roll is never negative.
        if (rule != null && rule.rewardedRate == 0 && rule.interstitialRate == 0) {
            EventTracker.logEvent(activity, "4624");
            return false;
        }

        boolean loaded = false;
        if (rule != null) {
            loaded = loadByWeight(activity, rule);
        } else {
            loaded = loadRewarded(activity);
        }

        // Nothing was queued and nothing is waiting, so a background refresh is scheduled. A
        // nonzero interstitialRate also schedules interstitial loads.
        if (!loaded && readyAds.isEmpty()) {
            refreshAds(activity, rule != null && rule.interstitialRate != 0);
            EventTracker.logEvent(activity, "8141");
            return false;
        }
        EventTracker.logEvent(activity, "406");
        return true;
    }

    // rule.order decides which loader is tried first; each is tried only if the roll is below its rate
    private static boolean loadByWeight(Activity activity, ActivityRule rule) throws Exception {
        // The roll is 0 to 99, so a rate of 100 or more always passes and a rate of 0 never does.
        // For example, with order 0, rewardedRate 30, interstitialRate 70 and a roll of 50,
        // rewarded is skipped and interstitial is tried. With a roll of 10, rewarded is tried
        // first and interstitial only if rewarded builds nothing. An order other than 0 or 1 loads
        // nothing.
        int rand = new Random().nextInt(100);
        boolean loaded = false;
        if (rule.order == 0) {
            if (rand < rule.rewardedRate) {
                loaded = loadRewarded(activity);
            }
            if (!loaded) {
                if (rand < rule.interstitialRate) {
                    loaded = loadInterstitial(activity);
                }
            }
        } else if (rule.order == 1) {
            if (rand < rule.interstitialRate) {
                loaded = loadInterstitial(activity);
            }
            if (!loaded) {
                if (rand < rule.rewardedRate) {
                    loaded = loadRewarded(activity);
                }
            }
        }
        return loaded;
    }

    /**
     * Takes networks from the front of a fresh list until the factory returns an ad. For example,
     * with [MOPUB, APPLOVIN] and a null result for MOPUB, APPLOVIN is tried next. If every network
     * gives null, nothing is queued.
     */
    private static boolean loadInterstitial(Activity activity) throws Exception {
        List<AdNetwork> networks = AdNetworkConfig.getInterstitialNetworks(activity);
        Ad ad = null;
        while (networks != null && (!networks.isEmpty())) {
            AdNetwork adNetwork = networks.remove(0);
            ad = AdFactory.createAd(activity, adNetwork);
            if (ad != null) break;
        }
        if (ad != null) {
            readyAds.add(0, ad);
            return true;
        }
        return false;
    }


    /**
     * Same walk as loadInterstitial over the rewarded networks, built with createAdProvider.
     */
    private static boolean loadRewarded(Activity activity) throws Exception {
        List<AdNetwork> networks = AdNetworkConfig.getRewardedNetworks(activity);
        AdInstance ad = null;
        while (networks != null && (!networks.isEmpty())) {
            AdNetwork adNetwork = networks.remove(0);
            ad = AdFactory.createAdProvider(activity, adNetwork);
            if (ad != null) break;
        }
        if (ad != null) {
            readyAds.add(0, ad);
            return true;
        }
        return false;
    }

    /**
     * An empty queue reports failure with the no-ad message straight away. Otherwise the previous
     * current ad is handed a null callback and destroyed before the front ad takes its place.
     */
    public static void show(final Activity activity, final String placement,
                            final HamstringMainmListener listener) throws Exception {
        EventTracker.logEvent(activity, "gmvdieo7");

        if (readyAds.isEmpty()) {
            EventTracker.logEvent(activity, "gmvdieo8");
            // With a null activity the listener hears nothing, because all listener calls go
            // through runOnUiThread.
            if (activity != null) {
                activity.runOnUiThread(new CallbackRunnable(listener,
                        2, AdError.FAILED_TO_SHOW_NO_AD.getMessage()));
            }
            return;
        }
        if (currentAd != null) {
            EventTracker.logEvent(activity, "gmvdieo9");
            currentAd.onAdReady(null);
            currentAd.destroy();
            currentAd = null;
        }
        currentAd = readyAds.remove(0);
        // The callback is attached before show is called, so events raised during show reach it.
        currentAd.onAdReady(new AdCallback() {
            @Override
            public void onAdClicked() {
                EventTracker.logEvent(activity, "2319");
                if (activity != null) {
                    activity.runOnUiThread(new CallbackRunnable(listener,
                            3));

                }
            }

            @Override
            public void onAdFailed(AdError error) {
                EventTracker.logEvent(activity, "4033");
                String errTxt = error != null ? error.getMessage() : "";
                if (activity != null) {
                    activity.runOnUiThread(new CallbackRunnable(listener,
                            2, errTxt));

                }
                // A failed show also schedules new loads for this placement, the same as a close
                // does.
                preloadAfterDismiss(activity, placement);
            }

            @Override
            public void onAdShown() {
                EventTracker.logEvent(activity, "838");
                if (activity != null) {
                    activity.runOnUiThread(new CallbackRunnable(listener,
                            1));
                    // Ads of type 1 or 2 also report a reward right after display. Other types
                    // report a reward only through onAdEvent.
                    if (currentAd != null && (currentAd.getType() == 1
                            || currentAd.getType() == 2)) {
                        activity.runOnUiThread(new CallbackRunnable(listener,
                                5));
                    }

                }
            }

            @Override
            public void onAdEvent(AdData data) {
                EventTracker.logEvent(activity, "6219");
                if (activity != null) {
                    activity.runOnUiThread(new CallbackRunnable(listener,
                            5));
                }
            }

            @Override
            public void onAdClosed() {
                EventTracker.logEvent(activity, "7713");
                if (activity != null) {
                    activity.runOnUiThread(new CallbackRunnable(listener, 4));
                    // currentAd is cleared here only when activity is non-null. Otherwise it stays
                    // until the next show replaces it.
                    if (currentAd != null) {
                        currentAd.onAdReady(null);
                        currentAd.destroy();
                        currentAd = null;
                    }
                }
                preloadAfterDismiss(activity, placement);
            }
        });
        currentAd.show();
        EventTracker.logEvent(activity, "gmvdieo10");
    }

    /**
     * A placement with no rule, or one with interstitialRate 0, schedules only the rewarded
     * preloads.
     */
    public static void preloadAfterDismiss(Activity activity, String placement) {
        // Uses the same rule lookup as preload, so a rule loaded after preload still affects this
        // refresh.
        ActivityRule rule = ActivityRule.getRule(activity, placement);
        refreshAds(activity, rule != null && rule.interstitialRate != 0);
    }


    /**
     * Carries one listener event to the UI thread. Code 1 is display, 2 is a failure with text, 3
     * is a click, 4 is a close and 5 is a reward. Other codes and a null listener do nothing.
     */
    static class CallbackRunnable implements Runnable {
        private HamstringMainmListener listener;
        private int eventType;
        /**
         * Stays empty for the two-argument constructor, which is used only for events that carry
         * no text.
         */
        private String text = "";

        public CallbackRunnable(HamstringMainmListener listener, int eventType) {
            this.listener = listener;
            this.eventType = eventType;
        }

        public CallbackRunnable(HamstringMainmListener listener, int eventType, String text) {
            this.listener = listener;
            this.eventType = eventType;
            this.text = text;
        }

        @Override
        public void run() {
            switch (eventType) {
                case 1:
                    if (listener != null) listener.onAdDisplay();
                    break;
                case 3:
                    if (listener != null) listener.onAdClick();
                    break;
                case 4:
                    if (listener != null) listener.onAdClosed();
                    break;
                case 5:
                    if (listener != null) listener.onReward();
                    break;
                case 2:
                    if (listener != null) listener.onAdDisplayFailed(text);
                    break;
            }
        }
    }

    /**
     * The third argument is always true, so every refresh schedules rewarded preloads.
     */
    private static void refreshAds(final Activity activity, boolean interstitials) {
        AdScheduler.refresh(activity, interstitials, true);
    }

}
