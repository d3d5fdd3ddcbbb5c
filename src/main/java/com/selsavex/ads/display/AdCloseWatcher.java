/*
 * Watches for an ad activity being destroyed. Unless the current show is already closed, it posts
 * a DelayedRecheck on the shared main handler 5 s later to finish the close.
 */
package com.selsavex.ads.display;

import android.app.Activity;

import app.analytics.EventTracker;
import com.synovan.ads.AdActivityTracker;

import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.NewestButtocksListener;

final class AdCloseWatcher implements AdActivityTracker.ActivityDestroyListener {

    final Activity activity;
    final String placement;
    final NewestButtocksListener listener;

    AdCloseWatcher(Activity activity, String placement, NewestButtocksListener listener) {
        this.activity = activity;
        this.placement = placement;
        this.listener = listener;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        EventTracker.logEvent(AdCloseWatcher.this.activity, "4067_"+ AdDisplayManager.closed+"_"+ AdDisplayManager.displayed);
        if (AdDisplayManager.closed) {
            EventTracker.logEvent(AdCloseWatcher.this.activity, "4680_"+ AdDisplayManager.closed+"_"+ AdDisplayManager.displayed);
            return;
        }
        // Any later removeCallbacksAndMessages on mainHandler, as in show or onAdClosed, cancels
        // this pending recheck.
        AdDisplayManager.mainHandler.postDelayed(new DelayedRecheck(this), 5000);
    }

}
