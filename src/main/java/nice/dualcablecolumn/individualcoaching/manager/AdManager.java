package nice.dualcablecolumn.individualcoaching.manager;

import android.app.Activity;
import android.content.res.Configuration;

import com.synovan.ads.AdActivityTracker;
import com.synovan.ads.ScreenConfig;

import nice.dualcablecolumn.individualcoaching.billing.BillingManager;

/**
 * Starts the app's ad and billing parts for the game's activity, and releases them with it.
 */
public class AdManager {
    private static volatile AdManager instance;
    private final Activity activity;

    private AdManager(Activity activity) {
        this.activity = activity;
    }

    public static AdManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Starts the ad SDKs, whose MoPub start schedules the preloads, loads the ad settings and
     * placement rules, and connects billing.
     */
    public void start() {
        ScreenConfig.portrait = activity.getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
        AdActivityTracker.initSdks(activity);
        BillingManager.getInstance(activity).connect();
    }

    public void release(Activity activity) {
        BillingManager.getInstance(activity).disconnect(activity);
    }
}
