/*
 * Lets one listener hear when an ad screen is destroyed, whether it belongs to a supported network
 * or to this package's AdActivity, and starts the ad SDKs. The listener fires once and is then
 * cleared, so it must be set again for each ad shown. initSdks starts the SDKs on the caller's
 * thread, then loads the activity rules and ad config on a background thread.
 */
package com.synovan.ads;

import android.app.Activity;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.selsavex.ads.config.AdConfig;
import com.selsavex.ads.config2.ActivityRule;
import com.facebook.ads.AudienceNetworkActivity;
import com.mopub.mobileads.MoPubFullscreenActivity;
import com.unity3d.services.ads.adunit.AdUnitActivity;

/**
 * 跟踪广告相关Activity的销毁
 */
public class AdActivityTracker {

    public interface ActivityDestroyListener {
        void onActivityDestroyed(Activity activity);
    }

    private static ActivityDestroyListener listener;
    public static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        AdActivityTracker.enabled = enabled;
    }

    protected static boolean isAdActivity(Activity activity) {
        return activity instanceof com.google.android.gms.ads.AdActivity ||
                activity instanceof AudienceNetworkActivity ||
                activity instanceof AdUnitActivity ||
                activity instanceof MoPubFullscreenActivity ||
                activity instanceof AppLovinFullscreenActivity ||
                activity instanceof AdActivity;
    }

    public static void notifyActivityDestroyed(Activity activity) {
        if (AdActivityTracker.listener != null && isAdActivity(activity)) {
            AdActivityTracker.listener.onActivityDestroyed(activity);
            // Clearing here makes the listener one-shot; later destroys are ignored until
            // setActivityListener is called again.
            AdActivityTracker.listener = null;
        }
    }

    public static void setActivityListener(ActivityDestroyListener listener) {
        AdActivityTracker.listener = listener;
    }

    public static void initSdks(final Activity activity) {
        SdkInitializer.getInstance().initAll(activity);
        // 初始化广告配置
        Thread t = new Thread() {
            public void run() {
                ActivityRule.loadIfEmpty(activity);
                AdConfig.init(activity);
            }
        };
        t.start();
    }
}
