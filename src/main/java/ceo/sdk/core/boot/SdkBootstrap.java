package ceo.sdk.core.boot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.synovan.ads.AdActivityTracker;

/**
 * Joins the app to its application: every destroyed activity is handed to AdActivityTracker,
 * which reports the end of an ad screen to the ad that showed it.
 */
public class SdkBootstrap {
    private static final SdkBootstrap instance = new SdkBootstrap();
    private Application application;

    public static SdkBootstrap getInstance() {
        return instance;
    }

    /**
     * Registers the callbacks once per application, whichever of its contexts is attached.
     */
    public synchronized void attach(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (app == null || app == application) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                AdActivityTracker.notifyActivityDestroyed(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
