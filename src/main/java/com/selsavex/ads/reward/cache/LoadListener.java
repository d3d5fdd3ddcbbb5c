/*
 * Continues the one-at-a-time load chain. Each ad being loaded gets one of these, and after either
 * a failed or a successful load it posts a runnable to the cache's main-thread handler; that
 * runnable loads the next placement left in the shared list, which loadFromList shortens at each
 * step.
 */
package com.selsavex.ads.reward.cache;

import android.app.Activity;

import com.synovan.ads.AdError;
import com.synovan.ads.AdController;
import com.synovan.ads.AdListener2;

import java.util.List;

class LoadListener extends AdListener2 {

        final RewardedAdCache cache;
        final Activity activity;
        final List<String> list;

        LoadListener(RewardedAdCache cache, Activity activity, List<String> list) {
            this.cache = cache;
            this.activity = activity;
            this.list = list;
        }

        @Override
        public void onAdLoadFailed(AdError adError) {
            if (null != cache.handler) {
                cache.handler.post(new RetryOnLoadFailed(this));
            }
        }

        @Override
        public void onAdLoaded(AdController ad) {
            if (null != cache.handler) {
                cache.handler.post(new RetryOnLoadSuccess(this));
            }
        }
    }
