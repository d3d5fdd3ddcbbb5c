/*
 * Base for the app's Robolectric tests. Before each test it empties or nulls a fixed list of
 * static fields in the app and in the ad and billing libraries, and after each test it waits for
 * the plain threads the test started. launch starts UnityPlayerActivity and runs the main looper.
 * The other helpers drive the looper, store settings, switch the network off and read tagged logs,
 * and the callbacks and proxies they build append each call to the shared calls list for
 * assertions.
 */
package com.MeldeVan.WB01;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.analytics.PrefStore;
import com.synovan.ads.AdCallback;
import com.synovan.ads.AdData;
import com.synovan.ads.AdError;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches the app as Android would, with the app's and the stand-ins' process-wide state reset
 * first, since Robolectric keeps static state from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Each row is a class name followed by the static fields to reset; a class or field that
     * cannot be found makes resetStaticState throw, and then every test fails in its Before step.
     */
    private static final String[][] STATIC_STATE = {
            {"nice.dualcablecolumn.individualcoaching.billing.BillingManager", "instance"},
            {"nice.dualcablecolumn.individualcoaching.manager.AdManager", "instance"},
            {"com.selsavex.ads.config.AdConfig", "instance"},
            {"com.selsavex.ads.loader.AdConfig", "instance"},
            {"com.selsavex.ads.config2.ClickGuard", "instance"},
            {"com.selsavex.ads.config2.ActivityRule", "rules"},
            {"com.selsavex.ads.display.AdDisplayManager", "currentAd", "pendingAds", "resultReported", "closed", "displayed"},
            {"com.selsavex.ads.display.AdDisplayManager2", "currentAd", "readyAds"},
            {"com.selsavex.ads.loader.cache.InterstitialCache", "instance", "pool"},
            {"com.selsavex.ads.nativecache.NativeAdPool", "instance", "pool"},
            {"com.selsavex.ads.reward.cache.RewardedAdCache", "instance", "cachedAds"},
            {"com.synovan.ads.SdkInitializer", "instance"},
            {"com.synovan.ads.AdActivityTracker", "listener"},
            {"com.mopub.common.MoPub", "initialized"},
            {"com.mopub.mobileads.MoPubRewardedAds", "loaded", "listener"},
            {"com.facebook.ads.AudienceNetworkAds", "initialized"},
            {"com.unity3d.ads.UnityAds", "initialized"},
            {"com.android.billingclient.api.BillingClient", "catalogue", "queued", "owned"},
    };

    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;
    /**
     * Synchronized because listener callbacks can arrive on the app's own threads while the test
     * thread reads the list.
     */
    protected final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The threads alive when the test began; only threads started later are joined afterwards.
     */
    private Set<Thread> threadsBefore;

    /** The app's own threads (the start's settings load, listener callbacks) end with the test. */
    @After
    public void joinThreadsStartedByTheTest() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads with the default Thread-N name are waited on, so named runtime threads
            // are left alone; each wait is capped at 2 seconds, and a thread still running then is
            // left running.
            if (!threadsBefore.contains(thread) && thread.getName().matches("Thread-\\d+")) {
                thread.join(2000);
            }
        }
    }

    @Before
    public void resetStaticState() throws Exception {
        threadsBefore = Thread.getAllStackTraces().keySet();
        for (String[] entry : STATIC_STATE) {
            Class<?> type = Class.forName(entry[0]);
            for (String name : Arrays.copyOfRange(entry, 1, entry.length)) {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(null);
                // Collections and maps are emptied in place, keeping the same object; any other
                // field is set to false if it is a boolean and to null otherwise, so a field of
                // another primitive type would make set throw.
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else {
                    field.set(null, field.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
    }

    /** Starts UnityPlayerActivity and runs the work its start posts. */
    protected UnityPlayerActivity launch() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        // idle runs only the tasks already due and does not move the clock, so delayed work such
        // as the rewarded preloads needs idleFor.
        idle();
        return activity;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for work that other threads post. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus a looper idle, about 5 seconds of real time; the
        // sleep gives other threads time to post.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // The condition is checked once more after the loop, so one that becomes true on the last
        // idle still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Stores a setting as the app's remote configuration would. */
    protected static void store(String key, Object value) {
        PrefStore.put(app(), key, value);
    }

    protected static void offline() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, ConnectionChecker.isConnected returns false.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The events EventTracker recorded, in order. */
    protected static List<String> events() {
        return logs("EventTracker");
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** An ad's callback that records each call by its name in calls. */
    protected AdCallback adCallback() {
        // Each callback records only its name, so arguments such as the AdError or AdData are not
        // kept.
        return new AdCallback() {
            @Override public void onAdShown() { calls.add("onAdShown"); }
            @Override public void onAdClicked() { calls.add("onAdClicked"); }
            @Override public void onAdFailed(AdError error) { calls.add("onAdFailed"); }
            @Override public void onAdClosed() { calls.add("onAdClosed"); }
            @Override public void onAdEvent(AdData data) { calls.add("onAdEvent"); }
        };
    }

    /** A listener of the game's that records each call, with its argument, in calls. */
    @SuppressWarnings("unchecked")
    protected <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        // Object methods such as equals, hashCode and toString are answered by the
                        // test instance and are never recorded.
                        return method.invoke(this, args);
                    }
                    // Records name(firstArg), or the bare name when there are no arguments, e.g.
                    // onPurchaseFailed(pay).
                    calls.add(method.getName() + (args == null ? "" : "(" + args[0] + ")"));
                    return null;
                });
    }
}
