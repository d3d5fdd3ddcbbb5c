package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.selsavex.ads.config.AdLauncher;

/**
 * Records the app's events in its log. The game's own events also go to the event-keyed ads.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";

    public static void logEvent(Context context, String event) {
        Log.i(TAG, event);
    }

    public static void logActivityEvent(Activity activity, String event) {
        logEvent(activity, event);
        try {
            AdLauncher.tryShow(activity, event);
        } catch (Exception e) {
            Log.w(TAG, "tryShow " + event, e);
        }
    }
}
