/*
 * Wraps one MoPub interstitial for a single ad unit behind the Ad interface. load creates the
 * MoPub object and forwards its events. A load success adds this wrapper to InterstitialCache's
 * pool and notifies the load listener, a failure reports an AdError, and show, click and dismiss
 * events go to the AdCallback set through onAdReady. release shows the ad when it is ready; close
 * destroys the interstitial, after which isReady is false.
 */
package com.selsavex.ads.loader.cache;

import android.app.Activity;

import com.synovan.ads.Ad;
import com.synovan.ads.AdCallback;
import com.synovan.ads.AdError;
import com.synovan.ads.AdListener;

import app.analytics.EventTracker;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAd extends Ad {

    private MoPubInterstitial interstitial;
    private AdListener listener;
    private AdCallback callback;
    /**
     * Public so InterstitialCache can compare it when checking for duplicate units.
     */
    public String adUnitId;
    private final Activity activity;

    public MoPubInterstitialAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    @Override
    public void close() {
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }

    @Override
    public void release() {
        // When the ad is not ready, the show failure is logged and sent to the callback only if
        // onAdReady set one.
        if (isReady()) {
            interstitial.show();
        } else {
            EventTracker.logEvent(activity, "6242");
            if (callback != null) {
                callback.onAdFailed(AdError.SHOW_FAILED_TO_INVALID);
            }
        }
    }

    @Override
    public void onAdReady(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getType() {
        return 1;
    }

    public boolean isReady() {
        return interstitial != null && interstitial.isReady();
    }

    /**
     * The listener is attached before load is called, so no load callback can arrive first.
     * setLoadListener must be called before load for the pool chain to continue.
     */
    public void load() {
        interstitial = new MoPubInterstitial(activity, adUnitId);
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                InterstitialCache.getInstance().addToPool(MoPubInterstitialAd.this);
                if (listener != null) {
                    listener.onAdLoaded(MoPubInterstitialAd.this);
                }
                EventTracker.logEvent(activity, "8855");
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode code) {
                // Without a MoPub code, errorCode stays -1 and the default error is passed on
                // unchanged, so the event is logged as "8326_-1".
                int errorCode = -1;
                AdError adError = AdError.LOAD_FAILED_TO_NO_FILL;
                if (code != null) {
                    errorCode = code.getIntCode();
                    adError.setCode(errorCode);
                    adError.setMessage(code.toString());
                }
                if (listener != null) {
                    listener.onAdLoadFailed(adError);
                }
                EventTracker.logEvent(activity, "8326_" + errorCode);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                // Takes the ad out of the pool once shown so it cannot be handed out again.
                InterstitialCache.getInstance().removeFromPool(MoPubInterstitialAd.this);
                if (callback != null) {
                    callback.onAdShown();
                }
                EventTracker.logEvent(activity, "8201");
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                if (callback != null) {
                    callback.onAdClicked();
                }
                EventTracker.logEvent(activity, "4121");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                if (callback != null) {
                    callback.onAdClosed();
                }
                EventTracker.logEvent(activity, "5042");
            }
        });
        interstitial.load();
        EventTracker.logEvent(activity, "7934");
    }

    public void setLoadListener(AdListener listener) {
        this.listener = listener;
    }
}
