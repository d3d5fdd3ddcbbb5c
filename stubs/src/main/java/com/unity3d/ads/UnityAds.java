package com.unity3d.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the Unity Ads SDK: the ad service can't be had here. initialize reports done on
 * the main looper for a game id, and fails for an empty one.
 */
public class UnityAds {
    public enum UnityAdsInitializationError {
        INVALID_ARGUMENT
    }

    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, final String gameId,
                                  final IUnityAdsInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(gameId)) {
                    listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "no game id");
                    return;
                }
                initialized = true;
                Log.i("UnityAds", "initialized " + gameId);
                listener.onInitializationComplete();
            }
        });
    }
}
