package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for a MoPub interstitial: the ad service can't be had here. A load for a non-empty ad
 * unit fills and one for an empty unit fails with NO_FILL. show() reports shown and then
 * dismissed, as a viewer closing the ad would. Callbacks come on the main looper.
 */
public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                // With no listener set, this stub drops the load and stays not ready, while the
                // real interstitial loads whether or not a listener is set.
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
                    return;
                }
                ready = true;
                Log.i("MoPubInterstitial", "loaded " + adUnitId);
                listener.onInterstitialLoaded(MoPubInterstitial.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        // No screen opens here, while the real interstitial shows its ad in a full-screen activity
        // before it reports shown.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Log.i("MoPubInterstitial", "shown " + adUnitId);
                    listener.onInterstitialShown(MoPubInterstitial.this);
                }
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Log.i("MoPubInterstitial", "dismissed " + adUnitId);
                    listener.onInterstitialDismissed(MoPubInterstitial.this);
                }
            }
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
