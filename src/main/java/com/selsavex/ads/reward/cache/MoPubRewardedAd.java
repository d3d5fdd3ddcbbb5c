/*
 * Wraps one MoPub rewarded placement. load() registers an SDK listener and requests the ad; that
 * listener reports load results to the AdListener2 given by setListener and sends show-phase
 * events to the AdCallback given through onAdReady. A successful load adds the instance to
 * RewardedAdCache, and the start of playback removes it. release() shows the ad when the SDK
 * reports one available for the placement, and otherwise fails the callback.
 */
package com.selsavex.ads.reward.cache;

import android.app.Activity;
import android.content.Context;

import com.synovan.ads.AdCallback;
import com.synovan.ads.AdError;
import com.synovan.ads.AdInstance;
import com.synovan.ads.AdListener2;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedAds;

import app.analytics.EventTracker;

import java.util.Set;

public class MoPubRewardedAd extends AdInstance {

    public String placementId;
    private AdCallback callback;
    private MoPubRewardedAdListener moPubListener;
    private AdListener2 listener;
    private final Context context;

    public MoPubRewardedAd(Activity activity, String placementId) {
        this.context = activity;
        this.placementId = placementId;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void close() {

    }

    @Override
    public void release() {
        // The SDK listener is set through a static call, so loading another placement afterwards
        // replaces it; setting this instance's listener again routes the show events back here.
        if (isReady()) {
            MoPubRewardedAds.setRewardedAdListener(moPubListener);
            MoPubRewardedAds.showRewardedAd(placementId);
        } else {

            EventTracker.logEvent(context, "42");
            if (null != callback) {
                callback.onAdFailed(AdError.SHOW_FAILED_TO_INVALID);
            }
        }
    }

    @Override
    public void onAdReady(AdCallback callback) {
        // The stored callback receives the show-phase events; while it is null, those events are
        // only logged.
        this.callback = callback;
    }

    public boolean isReady() {
        return MoPubRewardedAds.hasRewardedAd(placementId);
    }

    public void load() {
        // A fresh listener is built on every load and installed before the request, so the
        // callbacks of this load reach it.
        moPubListener = new MoPubRewardedAdListener() {
            @Override
            public void onRewardedAdLoadSuccess(String adUnitId) {

                EventTracker.logEvent(context, "1047");
                // The ad is added to the cache before the listener is told, so it can already be
                // polled when the chain moves on.
                RewardedAdCache.getInstance().addAd(MoPubRewardedAd.this);
                if (null != listener) {
                    listener.onAdLoaded(MoPubRewardedAd.this);
                }
            }

            @Override
            public void onRewardedAdLoadFailure(String adUnitId,
                                                MoPubErrorCode errorCode) {
                AdError error = AdError.LOAD_FAILED_TO_NO_FILL;

                // code stays -1 when the SDK passes no error code, which gives the event name
                // 492_-1.
                int code = -1;
                if (null != errorCode) {
                    code = errorCode.getIntCode();
                    error.setCode(code);
                    error.setMessage(errorCode.toString());
                }

                EventTracker.logEvent(context, "492_" + code);
                if (null != listener) {
                    listener.onAdLoadFailed(error);
                }
            }

            @Override
            public void onRewardedAdStarted(String adUnitId) {

                EventTracker.logEvent(context, "1743");
                // Taken out of the cache once playback starts, so the cache no longer offers this
                // instance.
                RewardedAdCache.getInstance().removeAd(MoPubRewardedAd.this);

                if (null != callback) {
                    callback.onAdShown();
                }
            }

            @Override
            public void onRewardedAdShowError(String adUnitId,
                                              MoPubErrorCode errorCode) {
                AdError error = AdError.SHOW_FAILED_TO_INVALID;
                int code = -1;
                if (null != errorCode) {
                    code = errorCode.getIntCode();
                    error.setCode(code);
                    error.setMessage(errorCode.toString());
                }

                EventTracker.logEvent(context, "6387_" + code);
                if (null != callback) {
                    callback.onAdFailed(error);
                }
            }

            @Override
            public void onRewardedAdClicked(String adUnitId) {

                EventTracker.logEvent(context, "8754");
                if (null != callback) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onRewardedAdClosed(String adUnitId) {

                EventTracker.logEvent(context, "9456");
                if (null != callback) {
                    callback.onAdClosed();
                }
            }

            @Override
            public void onRewardedAdCompleted(Set<String> adUnitIds,
                                              MoPubReward reward) {

                EventTracker.logEvent(context, "8535");
                if (null != callback) {
                    // The MoPubReward is not forwarded; the callback only gets a null event.
                    callback.onAdEvent(null);
                }
            }
        };

        MoPubRewardedAds.setRewardedAdListener(moPubListener);
        MoPubRewardedAds.loadRewardedAd(placementId);

        EventTracker.logEvent(context, "8859");
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }
}
