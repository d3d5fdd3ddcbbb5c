/*
 * Preloads one ad into a queue and later shows it, reporting display or failure to a listener at
 * most once per show. preload applies the same gates as AdLauncher except the window check, and
 * chooses rewarded or interstitial through an ActivityRule's rates. The built ad is pushed onto
 * the front of pendingAds, and show pops from the front, so the newest ad is shown first. During a
 * show, the ad callbacks, a 10 s timeout and AdCloseWatcher/DelayedRecheck share the static flags
 * resultReported, closed and displayed. All delayed work runs on one main-thread Handler whose
 * callbacks are cleared together.
 */
package com.selsavex.ads.display;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.ads.config.AdSwitch;
import app.analytics.ConnectionChecker;
import app.analytics.EventTracker;
import com.selsavex.ads.config2.ActivityRule;
import com.selsavex.ads.config2.AdNetworkConfig;
import com.selsavex.ads.config2.AdScheduler;
import com.selsavex.ads.config2.ClickGuard;
import com.selsavex.ads.factory.AdFactory;
import com.synovan.ads.Ad;
import com.synovan.ads.AdActivityTracker;
import com.synovan.ads.AdCallback;
import com.synovan.ads.AdError;
import com.synovan.ads.AdInstance;
import com.synovan.ads.NativeAdController;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.NewestButtocksListener;

public class AdDisplayManager {
    /**
     * The ad currently on screen. show closes and replaces it, and a reported close sets it back
     * to null.
     */
    static NativeAdController currentAd;
    /**
     * The load methods add at index 0 and show removes from index 0, so the queue behaves as a
     * stack. The synchronized wrapper guards single calls only.
     */
    static final List<NativeAdController> pendingAds = Collections.synchronizedList(new LinkedList<>());
    /**
     * Runs the display timeout and the close recheck; removeCallbacksAndMessages(null) cancels
     * both at once.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Per-show flags that show resets. resultReported blocks a second display or failure report,
     * displayed gates click and close reports, and closed stops a second close report.
     */
    private static boolean resultReported = false;
    static boolean closed = false;
    static boolean displayed = false;



    /**
     * Returns true when an ad was built or one is already queued; otherwise it schedules refreshes
     * and returns false. A null rule falls back to interstitial only. The method is synchronized
     * on the class, so it never overlaps show.
     */
    public synchronized static boolean preload(final Activity activity, final String placement) throws Exception {
        EventTracker.logEvent(activity, "629");

        if (!ConnectionChecker.isConnected(activity)) {
            EventTracker.logEvent(activity, "3968");
            return false;
        }

        // Same ClickGuard gate as AdLauncher: a true result stops the preload.
        if (ClickGuard.isUnderLimit(activity)) {
            EventTracker.logEvent(activity, "3997");
            return false;
        }

        if (AdSwitch.isAdsDisabled(activity)) {
            EventTracker.logEvent(activity, "2835");
            return false;
        }

        ActivityRule rule = ActivityRule.getRule(activity, placement);
        // A rule with both rates at 0 ends here without scheduling any refresh.
        if (rule != null && rule.rewardedRate == 0 && rule.interstitialRate == 0) {
            EventTracker.logEvent(activity, "1040");
            return false;
        }

        boolean adLoaded;
        if (rule != null) {
            adLoaded = loadByWeight(activity, rule);
        } else {
            adLoaded = loadInterstitial(activity);
        }

        // Preloading happens only when nothing is queued. The flag says whether the rule's
        // rewardedRate is non-zero.
        if (!adLoaded && pendingAds.isEmpty()) {
            refreshAds(activity, rule != null && rule.rewardedRate != 0);
            EventTracker.logEvent(activity, "226");
            return false;
        }

        EventTracker.logEvent(activity, "5026");
        return true;
    }

    /**
     * One roll serves both tries. With roll 40, rewardedRate 50 and interstitialRate 30, order 0
     * tries loadRewarded; if that fails, 40 < 30 skips loadInterstitial. An order other than 0 or
     * 1 loads nothing.
     */
    private static boolean loadByWeight(Activity activity, ActivityRule rule) throws Exception {
        int chance = new Random().nextInt(100);
        boolean loaded = false;
        if (rule.order == 0) {
            if (chance < rule.rewardedRate) {
                 loaded = loadRewarded(activity);
            }
            if (!loaded && chance < rule.interstitialRate) {
                loaded = loadInterstitial(activity);
            }
        } else if (rule.order == 1) {
            if (chance < rule.interstitialRate) {
                loaded = loadInterstitial(activity);
            }
            if (!loaded && chance < rule.rewardedRate) {
                loaded = loadRewarded(activity);
            }
        }
        return loaded;
    }

    /**
     * Queues the first network from getInterstitialNetworks for which AdFactory returns an ad.
     */
    private static boolean loadInterstitial(Activity activity) throws Exception {
        List<AdNetworkConfig.AdNetwork> networks = AdNetworkConfig.getInterstitialNetworks(activity);
        Ad ad = null;
        while (networks != null && !networks.isEmpty()) {
            AdNetworkConfig.AdNetwork network = networks.remove(0);
            ad = AdFactory.createAd(activity, network);
            if (ad != null) {
                break;
            }
        }

        if (ad != null) {
            // Inserting at the front makes this the next ad that show takes.
            pendingAds.add(0, ad);
            return true;
        }
        return false;
    }

    /**
     * Same as loadInterstitial but drawn from getRewardedNetworks.
     */
    private static boolean loadRewarded(Activity activity) throws Exception {
        List<AdNetworkConfig.AdNetwork> networks = AdNetworkConfig.getRewardedNetworks(activity);
        AdInstance ad = null;
        while (networks != null && !networks.isEmpty()) {
            AdNetworkConfig.AdNetwork network = networks.remove(0);
            ad = AdFactory.createAdProvider(activity, network);
            if (ad != null) {
                break;
            }
        }

        if (ad != null) {
            pendingAds.add(0, ad);
            return true;
        }
        return false;
    }

    /**
     * Takes the newest queued ad, resets the per-show flags and pending timers, and replaces any
     * previous ad. It then wires the new ad's callbacks, shows it and starts a 10 s timeout. With
     * an empty queue it reports the no-ad failure on the UI thread and returns.
     */
    public synchronized static void show(final Activity activity, final String placement, final NewestButtocksListener listener) throws Exception {
        EventTracker.logEvent(activity, "gm8");
        if(pendingAds.isEmpty()){
            EventTracker.logEvent(activity, "gm9");
            if (activity != null){
                activity.runOnUiThread(new DisplayEvent(activity,placement,listener,2,AdError.FAILED_TO_SHOW_NO_AD.getMessage()));
            }
            return;
        }
        resultReported = false;
        closed = false;
        displayed = false;
        // Clears any timeout or close recheck left by the previous show, so neither can act on
        // this one.
        mainHandler.removeCallbacksAndMessages(null);

        if (currentAd != null) {
            EventTracker.logEvent(activity, "gm10");
            // The old ad's callback is cleared before close(), so its close or failure cannot
            // change the flags that were just reset.
            currentAd.setCallback(null);
            currentAd.close();
            currentAd = null;
        }
        NativeAdController adController = pendingAds.remove(0);
        currentAd = adController;
        // Each callback reaches the listener only through a DisplayEvent posted with
        // runOnUiThread.
        adController.setCallback(new AdCallback() {
            @Override
            public void onAdClicked() {
                // Reaches the listener as onAdClick, and only after onAdShown has set displayed.
                EventTracker.logEvent(activity, "8644_"+displayed);
                if (activity != null && displayed) {
                    activity.runOnUiThread(new DisplayEvent(activity,placement,listener,3));
                }
            }

            @Override
            public void onAdClosed() {
                EventTracker.logEvent(activity, "3786_"+closed+"_"+displayed);
                // A close while displayed is reported to the listener, which also triggers a reload, and
                // then the ad is closed and dropped. The closed flag, shared with DelayedRecheck,
                // makes this happen once.
                if (activity != null && !closed && displayed) {
                    activity.runOnUiThread(new DisplayEvent(activity,placement,listener,4));
                    closed = true;
                    mainHandler.removeCallbacksAndMessages(null);
                    if (currentAd != null) {
                        currentAd.setCallback(null);
                        currentAd.close();
                        currentAd = null;
                    }
                }
            }

            @Override
            public void onAdShown() {
                EventTracker.logEvent(activity, "3620_"+resultReported);
                // The first show reports onAdDisplay and sets displayed. resultReported keeps
                // this, onAdFailed and the timeout from reporting twice.
                if (activity != null && !resultReported) {
                    activity.runOnUiThread(new DisplayEvent(activity,placement,listener,1));
                    resultReported = true;
                    mainHandler.removeCallbacksAndMessages(null);
                    displayed = true;
                }
            }

            // Reports failure only if nothing was reported yet, but always schedules a reload,
            // even after a display or a timeout.
            @Override
            public void onAdFailed(AdError error) {
                EventTracker.logEvent(activity, "1548_"+resultReported);
                String message = error != null? error.getMessage() : "";
                if (activity != null && !resultReported) {
                    activity.runOnUiThread(new DisplayEvent(activity,placement,listener,2,message));
                    resultReported = true;
                    mainHandler.removeCallbacksAndMessages(null);
                }
                reloadAfterClose(activity, placement);
            }


        });

        // Registered before show(), so destruction of the ad's activity is seen even if onAdClosed
        // never arrives.
        AdActivityTracker.setActivityListener(new AdCloseWatcher(activity,placement,listener));
        currentAd.show();
        EventTracker.logEvent(activity, "gm11");
        // If neither onAdShown nor onAdFailed arrives within 10 s, the listener gets a timeout
        // failure.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventTracker.logEvent(activity, "5997_"+resultReported);
                // A late onAdShown after this timeout finds resultReported already set and never
                // sets displayed, so that ad's clicks and closes are not passed on.
                if (activity != null && !resultReported) {
                    activity.runOnUiThread(new DisplayEvent(activity,placement,listener,2, AdError.FAILED_TO_SHOW_TIMEOUT.getMessage()));
                    resultReported = true;
                }
            }
        }, 10000);
    }

    /**
     * Delivers one listener call on the UI thread: type 1 is display, 2 is failure with a message,
     * 3 is click, and 4 is close after scheduling a reload. Other types do nothing.
     */
    static class DisplayEvent implements Runnable {

        private String placement;
        private NewestButtocksListener listener;
        private Activity activity;
        private int eventType;
        /**
         * Only type 2 reads the message; the shorter constructor leaves it empty.
         */
        private String message = "";

        public DisplayEvent(Activity activity, String placement, NewestButtocksListener listener, int eventType) {
            this.placement = placement;
            this.activity = activity;
            this.listener = listener;
            this.eventType = eventType;
        }

        public DisplayEvent(Activity activity, String placement, NewestButtocksListener listener, int eventType,String message) {
            this.placement = placement;
            this.activity = activity;
            this.listener = listener;
            this.eventType = eventType;
            this.message = message;
        }
        @Override
        public void run() {
            switch (eventType){
                case 1:
                    if (listener != null) {
                        listener.onAdDisplay();
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onAdDisplayFailed(message);
                    }
                    break;
                case 3:
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    break;
                case 4:
                    // The reload runs even when listener is null.
                    reloadAfterClose(activity, placement);
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    break;
            }
        }

    }

    /**
     * Looks up the placement's rule again, so a non-zero rewardedRate also refreshes rewarded ads.
     */
    public static void reloadAfterClose(Activity activity, final String placement) {
        ActivityRule rule = ActivityRule.getRule(activity, placement);
        refreshAds(activity,(rule != null && rule.rewardedRate != 0));
    }

    private static void refreshAds(Activity activity, boolean rewarded) {
        // Interstitials are requested on every refresh; rewarded ads only when the caller asks for
        // them.
        AdScheduler.refresh(activity, true, rewarded);
    }


}
