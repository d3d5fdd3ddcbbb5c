package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the MoPub SDK's entry point: the ad service can't be had here. initializeSdk
 * reports finished on the main looper, and isSdkInitialized says so afterwards.
 */
public class MoPub {
    private static boolean initialized;

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static void initializeSdk(Context context, final SdkConfiguration configuration,
                                     final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                Log.i("MoPub", "initialized " + configuration.adUnitId + ", mediating "
                        + configuration.mediatedNetworks.keySet());
                listener.onInitializationFinished();
            }
        });
    }
}
