package app.ads.config;

import android.content.Context;

import app.analytics.PrefStore;

/**
 * Ads are off once the "disable_ads" product is bought: BillingManager stores that flag.
 */
public class AdSwitch {
    public static boolean isAdsDisabled(Context context) {
        return (boolean) PrefStore.get(context, "disable_ads", false);
    }
}
