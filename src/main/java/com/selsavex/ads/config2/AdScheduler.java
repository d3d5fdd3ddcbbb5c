package com.selsavex.ads.config2;

import android.app.Activity;

import com.selsavex.ads.config2.AdNetworkConfig.AdNetwork;
import com.selsavex.ads.loader.AdLoader;
import com.selsavex.ads.reward.cache.RewardedAdCache;
import com.synovan.ads.SdkInitializer;

import java.util.List;

/**
 * Turns network lists into delayed preload jobs. Every public method posts to the given activity's
 * UI thread, so activity must not be null.
 */
public class AdScheduler {

    public static void preloadAll(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<AdNetwork> primary = AdNetworkConfig.getPrimaryNetworks(activity);
                List<AdNetwork> secondary = AdNetworkConfig.getSecondaryNetworks(activity);

                // Load jobs start at minute 0 and show jobs at minute 5.
                startMopbuLoad(activity, primary, 0);
                startMopbuShow(activity, secondary, 5);

            }
        });

    }

    public static void refresh(final Activity activity, final boolean isSec, final boolean showInstance) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDKs are initialised on every refresh, before any job is scheduled.
                SdkInitializer.getInstance().initAll(activity);
                List<AdNetwork> primary = AdNetworkConfig.getPrimaryNetworks(activity);
                List<AdNetwork> secondary = AdNetworkConfig.getSecondaryNetworks(activity);
                if (isSec) {
                    startMopbuLoad(activity, primary, 0);
                }
                if (showInstance) {
                    startMopbuShow(activity, secondary, 3);
                }
            }
        });

    }


    public static void refreshFromKeys(final Activity activity, final List<String> keys, final boolean isSec, final boolean showInstance) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkInitializer.getInstance().initAll(activity);
                // Null or empty keys give null, and nothing is scheduled. An unrecognized key
                // throws here, on the UI thread, before any job is scheduled.
                List<AdNetwork> networks = AdNetworkConfig.parseNetworks(activity, keys);
                if (isSec) {
                    startMopbuLoad(activity, networks, 0);
                }
                if (showInstance) {
                    startMopbuShow(activity, networks, 3);
                }
            }
        });

    }


    /**
     * The delay grows by 3 minutes for every entry, including APPLOVIN, which schedules nothing.
     * For example, [MOPBU, APPLOVIN, MOPBU] from 0 gives jobs at 0 and 6. Exceptions are
     * swallowed, and jobs already scheduled stay.
     */
    private static void startMopbuLoad(Activity activity, List<AdNetwork> networks, final int startMinutes) {
        try {
            int minutes = startMinutes;
            if (activity != null && networks != null && !networks.isEmpty()) {
                for (AdNetwork network : networks) {
                    switch (network) {
                        case MOPBU:
                            AdLoader.scheduleAdLoad(activity, minutes);
                            break;
                        case APPLOVIN:
                            break;
                    }
                    minutes += 3;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same stepping for rewarded preloads. From refresh's start of 3, [MOPBU, MOPBU] gives jobs at
     * 3 and 6.
     */
    private static void startMopbuShow(Activity activity, List<AdNetwork> networks, final int startMinutes) {
        try {
            int minutes = startMinutes;
            if (activity != null && networks != null && !networks.isEmpty()) {
                for (AdNetwork network : networks) {
                    switch (network) {
                        case MOPBU:
                            RewardedAdCache.getInstance().schedulePreload(activity, minutes);
                            break;
                        case APPLOVIN:
                            break;
                    }
                    minutes += 3;
                }
            }
        } catch (Exception e) {
        }
    }

}
