package com.selsavex.ads.factory;

import android.app.Activity;

import com.synovan.ads.Ad;
import com.synovan.ads.AdInstance;
import com.selsavex.ads.loader.AdLoader;
import com.selsavex.ads.reward.cache.RewardedAdCache;
import com.selsavex.ads.config2.AdNetworkConfig;

public class AdFactory {

    /**
     * Only MOPUB yields an ad. Every other network returns null, so callers must handle null.
     */
    public static Ad createAd(Activity activity, AdNetworkConfig.AdNetwork network) throws Exception {
        switch (network) {
            case MOPUB:
                return AdLoader.loadAd(activity);

            default:
                return null;
        }
    }

    /**
     * Polls the shared rewarded-ad cache for MOPUB and returns null for any other network.
     */
    public static AdInstance createAdProvider(Activity activity, AdNetworkConfig.AdNetwork network) throws Exception {
        switch (network) {
            case MOPUB:
                return RewardedAdCache.getInstance().pollAd(activity);

            default:
                return null;
        }
    }
}
