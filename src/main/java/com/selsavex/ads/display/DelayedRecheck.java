package com.selsavex.ads.display;

import app.analytics.EventTracker;

/**
 * Posted 5 s after an ad activity is destroyed. If the ad was displayed and not yet closed, it
 * reports close once and releases currentAd, like the onAdClosed path.
 */
class DelayedRecheck implements Runnable {
    final AdCloseWatcher watcher;
    DelayedRecheck(AdCloseWatcher watcher) {
        this.watcher = watcher;
    }
    @Override
    public void run() {
        EventTracker.logEvent(watcher.activity, "5468_"+ AdDisplayManager.closed+"_"+ AdDisplayManager.displayed);
        if (watcher.activity != null && !AdDisplayManager.closed && AdDisplayManager.displayed) {
            watcher.activity.runOnUiThread(new AdDisplayManager.DisplayEvent(watcher.activity, watcher.placement, watcher.listener,4));
            AdDisplayManager.closed = true;
            AdDisplayManager.mainHandler.removeCallbacksAndMessages(null);
            if (AdDisplayManager.currentAd != null) {
                AdDisplayManager.currentAd.setCallback(null);
                AdDisplayManager.currentAd.close();
                AdDisplayManager.currentAd = null;
            }
        }
    }
}
