/*
 * Continues a pool refill chain. After each load, whether it succeeds or fails, it posts a task to
 * the pool's main-thread handler that loads the next placement from the same shared queue.
 */
package com.selsavex.ads.nativecache;

import android.app.Activity;

import com.synovan.ads.AdController;
import com.synovan.ads.AdError;
import com.synovan.ads.AdListener;

import java.util.List;

class PreloadListener extends AdListener {

    final NativeAdPool owner;
    final Activity activity;
    final List<String> list;

    PreloadListener(NativeAdPool nativeAdPool, Activity activity, List<String> queue) {
        this.owner = nativeAdPool;
        this.activity = activity;
        this.list = queue;
    }

    @Override
    public void onAdLoadFailed(AdError error) {
        if (owner.handler != null) {
            // The failed placement was already removed from the queue, so this chain does not
            // retry it.
            owner.handler.post(new LoadFailureTask(this));
        }
    }

    @Override
    public void onAdLoaded(AdController nativeAd) {
        if (owner.handler != null) {
            owner.handler.post(new LoadSuccessTask(this));
        }
    }
}
