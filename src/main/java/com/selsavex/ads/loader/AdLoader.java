package com.selsavex.ads.loader;

import android.app.Activity;

import com.synovan.ads.Ad;
import com.selsavex.ads.loader.cache.InterstitialCache;
import com.selsavex.ads.nativecache.NativeAdPool;

public class AdLoader {

    /**
     * The roll only picks which source is tried first. The other source is the fallback, so null
     * means both were empty.
     */
    public static Ad loadAd(Activity activity) {
        Ad ad;
        if (AdConfig.rollNativeAd(activity)) {
            ad = NativeAdPool.getInstance().takeReadyAd(activity);
            if (ad == null) {
                ad = InterstitialCache.getInstance().takeAd(activity);
            }
        } else {
            ad = InterstitialCache.getInstance().takeAd(activity);
            if (ad == null) {
                ad = NativeAdPool.getInstance().takeReadyAd(activity);
            }
        }
        return ad;
    }

    /**
     * The preferred source fills at the given delay and the other 5 seconds later, e.g. 10 gives
     * 10 and 15. On this branch the native pool is only scheduled when native ads have a non-zero
     * chance.
     */
    public static void scheduleAdLoad(Activity activity, int delaySeconds) {
        if (AdConfig.rollNativeAd(activity)) {
            NativeAdPool.getInstance().schedule(activity, delaySeconds);
            InterstitialCache.getInstance().scheduleFill(activity, delaySeconds + 5);
        } else {
            InterstitialCache.getInstance().scheduleFill(activity, delaySeconds);
            if (AdConfig.isNativeAdEnabled(activity)) {
                NativeAdPool.getInstance().schedule(activity, delaySeconds + 5);
            }
        }
    }
}
