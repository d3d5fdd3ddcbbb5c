package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MoPub's native ad loader: the ad service can't be had here. A request for a
 * non-empty ad unit fills and one for an empty unit fails with NETWORK_NO_FILL, on the main
 * looper. The stand-in's ads are Audience Network ads mediated through MoPub, so a registered
 * FacebookAdRenderer renders them, else the first renderer registered.
 */
public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void makeRequest(RequestParameters requestParameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId) || renderers.isEmpty()) {
                    listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                    return;
                }
                MoPubAdRenderer renderer = renderers.get(0);
                for (MoPubAdRenderer registered : renderers) {
                    if (registered instanceof FacebookAdRenderer) {
                        renderer = registered;
                    }
                }
                Log.i("MoPubNative", "loaded " + adUnitId);
                listener.onNativeLoad(new NativeAd(renderer));
            }
        });
    }
}
