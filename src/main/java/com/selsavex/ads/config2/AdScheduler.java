/*
 * Turns network lists into timed preload jobs: interstitial jobs go to AdLoader and rewarded jobs
 * go to RewardedAdCache. Each public entry point posts its work to the activity's UI thread, gets
 * networks from AdNetworkConfig, and passes a start offset in seconds. The private schedulers step
 * that offset per list entry. refresh and refreshFromKeys call SdkInitializer.initAll before
 * scheduling, and preloadAll does not.
 */
package com.selsavex.ads.config2;

import android.app.Activity;

import com.selsavex.ads.config2.AdNetworkConfig.AdNetwork;
import com.selsavex.ads.loader.AdLoader;
import com.selsavex.ads.reward.cache.RewardedAdCache;
import com.synovan.ads.SdkInitializer;

import java.util.List;

public class AdScheduler {

    /**
     * Always schedules both kinds, using the stored lists or their MOPUB fallback.
     */
    public static void preloadAll(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both lists are read inside the runnable, so they reflect the stored
                // configuration when the UI thread runs it, not when preloadAll was called.
                List<AdNetwork> interstitialNetworks = AdNetworkConfig.getInterstitialNetworks(activity);
                List<AdNetwork> rewardedNetworks = AdNetworkConfig.getRewardedNetworks(activity);

                // Interstitial jobs start at second 0 and rewarded jobs at second 5.
                scheduleInterstitialLoads(activity, interstitialNetworks, 0);
                scheduleRewardedLoads(activity, rewardedNetworks, 5);

            }
        });

    }

    /**
     * The flags choose which kinds are scheduled. Rewarded jobs start at 3 seconds here instead of
     * 5, so with both flags set and one MOPUB in each list, jobs land at 0 and 3.
     */
    public static void refresh(final Activity activity, final boolean interstitials, final boolean rewarded) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkInitializer.getInstance().initAll(activity);
                List<AdNetwork> interstitialNetworks = AdNetworkConfig.getInterstitialNetworks(activity);
                List<AdNetwork> rewardedNetworks = AdNetworkConfig.getRewardedNetworks(activity);
                if (interstitials) {
                    scheduleInterstitialLoads(activity, interstitialNetworks, 0);
                }
                if (rewarded) {
                    scheduleRewardedLoads(activity, rewardedNetworks, 3);
                }
            }
        });

    }


    /**
     * One list built from the caller's keys is used for both kinds. Null or empty keys give a null
     * list, and both schedulers then schedule nothing.
     */
    public static void refreshFromKeys(final Activity activity, final List<String> keys, final boolean interstitials, final boolean rewarded) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkInitializer.getInstance().initAll(activity);
                List<AdNetwork> networks = AdNetworkConfig.parseNetworks(activity, keys);
                if (interstitials) {
                    scheduleInterstitialLoads(activity, networks, 0);
                }
                if (rewarded) {
                    scheduleRewardedLoads(activity, networks, 3);
                }
            }
        });

    }


    /**
     * The delay grows by 3 seconds for every entry, including APPLOVIN, which schedules nothing.
     * For example, [MOPUB, APPLOVIN, MOPUB] from 0 gives jobs at 0 and 6. Exceptions are
     * swallowed, and jobs already scheduled stay.
     */
    private static void scheduleInterstitialLoads(Activity activity, List<AdNetwork> networks, final int startSeconds) {
        try {
            int seconds = startSeconds;
            // A null activity or an empty or null list schedules nothing and leaves the offset
            // unused.
            if (activity != null && networks != null && !networks.isEmpty()) {
                for (AdNetwork network : networks) {
                    // A null entry would throw from the switch, and the outer catch would end the
                    // loop with earlier jobs kept. Lists from AdNetworkConfig contain no nulls.
                    switch (network) {
                        case MOPUB:
                            AdLoader.scheduleAdLoad(activity, seconds);
                            break;
                        case APPLOVIN:
                            break;
                    }
                    seconds += 3;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same stepping for rewarded preloads. From refresh's start of 3, [MOPUB, MOPUB] gives jobs at
     * 3 and 6.
     */
    private static void scheduleRewardedLoads(Activity activity, List<AdNetwork> networks, final int startSeconds) {
        try {
            int seconds = startSeconds;
            // Same guard as the interstitial scheduler: nothing is scheduled without an activity
            // and a non-empty list.
            if (activity != null && networks != null && !networks.isEmpty()) {
                for (AdNetwork network : networks) {
                    switch (network) {
                        case MOPUB:
                            // Every MOPUB entry adds one more preload job on the shared cache, so
                            // duplicate entries queue repeated preloads at later offsets.
                            RewardedAdCache.getInstance().schedulePreload(activity, seconds);
                            break;
                        case APPLOVIN:
                            break;
                    }
                    seconds += 3;
                }
            }
        } catch (Exception e) {
        }
    }

}
