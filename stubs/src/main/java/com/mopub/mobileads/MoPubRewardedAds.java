package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for MoPub's rewarded ads: the ad service can't be had here. One listener serves every
 * ad unit, as in the SDK, and gets each callback when it fires. A load for a non-empty ad unit
 * fills and one for an empty unit fails with NO_FILL. A show reports started, completed with a
 * reward, then closed. Callbacks come on the main looper.
 */
public class MoPubRewardedAds {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static MoPubRewardedAdListener listener;

    public static void setRewardedAdListener(MoPubRewardedAdListener rewardedAdListener) {
        listener = rewardedAdListener;
    }

    public static void loadRewardedAd(final String adUnitId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (listener != null) {
                        listener.onRewardedAdLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
                    }
                    return;
                }
                loaded.add(adUnitId);
                Log.i("MoPubRewardedAds", "loaded " + adUnitId);
                if (listener != null) {
                    listener.onRewardedAdLoadSuccess(adUnitId);
                }
            }
        });
    }

    public static boolean hasRewardedAd(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void showRewardedAd(final String adUnitId) {
        if (!loaded.remove(adUnitId)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedAdShowError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
                    }
                }
            });
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                Log.i("MoPubRewardedAds", "started " + adUnitId);
                if (listener != null) {
                    listener.onRewardedAdStarted(adUnitId);
                }
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                Log.i("MoPubRewardedAds", "completed " + adUnitId);
                if (listener != null) {
                    listener.onRewardedAdCompleted(Collections.singleton(adUnitId), new MoPubReward());
                }
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                Log.i("MoPubRewardedAds", "closed " + adUnitId);
                if (listener != null) {
                    listener.onRewardedAdClosed(adUnitId);
                }
            }
        });
    }
}
