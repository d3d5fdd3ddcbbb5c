/*
 * Gates an ad request for an event key. ClickGuard counts the key first. The request then stops at
 * the first failing check (inside the window, offline, ClickGuard limit, ads switched off) and
 * logs a distinct event for each; if every check passes, the request goes to AdLoader.
 */
package com.selsavex.ads.config;

import android.app.Activity;

import app.analytics.ConnectionChecker;
import app.analytics.EventTracker;
import app.ads.config.AdSwitch;
import com.selsavex.ads.config2.ClickGuard;

public class AdLauncher {
    public static void tryShow(Activity activity, String eventKey) throws Exception {
        ClickGuard.incrementIfMatched(activity, eventKey);
        EventTracker.logEvent(activity, "4156");

        if (AdConfig.isInWindow(activity)) {
            EventTracker.logEvent(activity, "3546");
            return;
        }

        if (!ConnectionChecker.isConnected(activity)) {
            EventTracker.logEvent(activity, "8938");
            return;
        }

        if (ClickGuard.isUnderLimit(activity)) {
            EventTracker.logEvent(activity, "9248");
            return;
        }

        if (AdSwitch.isAdsDisabled(activity)) {
            EventTracker.logEvent(activity, "5931");
            return;
        }

        AdLoader.loadAds(activity, eventKey);
    }
}
