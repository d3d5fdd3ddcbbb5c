/*
 * Drives the app through one session under Robolectric and prints what happens. It fills the
 * billing catalogue and an event rule, starts UnityPlayerActivity, then calls each of the game's
 * ad wrappers, an event and billing in turn, each followed by run so that posted and threaded work
 * can report. Every game listener is a proxy from listener that prints each call it gets. If any
 * step started AdActivity, that screen is built from the started intent, closed by its close
 * button and destroyed before the main activity is torn down.
 */
package com.MeldeVan.WB01;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.lygj.HCRsibada.R;
import com.synovan.ads.AdActivity;

import java.lang.reflect.Proxy;

import app.analytics.PrefStore;
import java.time.Duration;

import nice.dualcablecolumn.individualcoaching.billing.api.AdFlashBilling;
import nice.dualcablecolumn.individualcoaching.billing.api.AdFlashPurchasesListener;
import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.BackCrossStepListener;
import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.ErextensionMostWriter;
import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.HamstringMainmListener;
import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.HipAbductor;
import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.MakeCableCrosslListener;
import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.NewestButtocksListener;
import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.OtaryTorsoMachiAdapter;
import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.RehandExerciseWView;
import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.Squat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: it launches the app as Android would and then does what the game's scripts do,
 * printing the stand-ins' logs and each callback the game's listeners get.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Routing Robolectric's log to standard out puts the app's Log lines next to the printed
        // listener calls; it is set back to null at the end.
        ShadowLog.stream = System.out;
        // The store's catalogue, as its console would hold it.
        BillingClient.addProduct(new SkuDetails("700_do", "inapp", "0.99", "USD", "700 coins", "A bag of coins"));
        // Both products are added before the activity starts, since billing connects during that
        // start.
        BillingClient.addProduct(new SkuDetails("disable_ads", "inapp", "2.99", "USD", "No ads", "Turns ads off"));

        // The remote configuration's event rule: a "level" event shows an interstitial.
        PrefStore.put(RuntimeEnvironment.getApplication(), "sarLrc",
                "{\"funAwwCor\":[{\"tra\":1,\"staAbo\":1,\"tri\":100,\"couEas\":[\"level\"],\"butIfz\":[\"oppEasRec\"]}]}");

        System.out.println("== Start");
        // setup runs the activity through create, start and resume, so the app's start work is
        // posted by this line.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        // Advances the main looper's clock by 6 seconds so that delayed work posted during start,
        // not only work already due, gets to run.
        run(6000);

        System.out.println("== The game's scripts");
        // Each ad wrapper is checked with isLoaded, shown, and then given run(0), so callbacks
        // posted to the looper or sent from other threads are printed before the next step.
        OtaryTorsoMachiAdapter interstitial = new OtaryTorsoMachiAdapter(activity, listener(NewestButtocksListener.class));
        System.out.println("interstitial isLoaded " + interstitial.isLoaded());
        interstitial.show();
        run(0);
        ErextensionMostWriter video = new ErextensionMostWriter(activity, listener(HamstringMainmListener.class));
        System.out.println("video isLoaded " + video.isLoaded());
        video.show();
        run(0);
        Squat squat = new Squat(activity, listener(BackCrossStepListener.class));
        System.out.println("squat isLoaded " + squat.isLoaded());
        squat.show();
        run(0);
        RehandExerciseWView banner = new RehandExerciseWView(activity, listener(MakeCableCrosslListener.class));
        banner.loadAd();
        banner.show();
        new HipAbductor(activity).statistics("level_complete");
        run(0);
        AdFlashBilling billing = new AdFlashBilling(activity, listener(AdFlashPurchasesListener.class));
        billing.pay("700_do");
        run(0);
        // vip_month is not in the catalogue added above, so this shows how a subscription to an
        // unknown product is reported.
        billing.sub("vip_month");
        run(0);
        System.out.println("billing query " + billing.query());

        // getNextStartedActivity takes the oldest started intent not yet taken; only an AdActivity
        // intent leads to the ad screen step.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null && AdActivity.class.getName().equals(started.getComponent().getClassName())) {
            System.out.println("== The ad screen");
            // Building the screen from the started intent gives it the same intent and extras that
            // the app started it with.
            ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, started).setup();
            screen.get().findViewById(R.id.native_ad_layout_close).performClick();
            // The destroy after the close click is the lifecycle step that is passed on to
            // AdActivityTracker.
            screen.pause().stop().destroy();
            run(0);
        }

        System.out.println("== Destroy");
        controller.pause().stop().destroy();
        // Stops printing logs so that later runs in the same JVM are not affected.
        ShadowLog.stream = null;
    }

    /** Runs the main looper for the given time, letting the listeners' threads report. */
    private static void run(long millis) throws InterruptedException {
        // Each of the three passes sleeps 50 ms so that other threads can post, then idles the
        // main looper; only the first pass moves the clock, e.g. run(6000) advances 6 s once and
        // then runs only what is already due, for about 150 ms of real time.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? millis : 0));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T listener(Class<T> type) {
        // Builds a proxy that implements only the given listener interface, so each game listener
        // can be observed without a class of its own.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // equals compares the proxy by identity; other Object methods are answered by the
                // listener's Class object, so they are never printed.
                return method.getName().equals("equals") ? proxy == args[0] : method.invoke(type, args);
            }
            // Prints Type.method() or Type.method(firstArg); the listeners shown take zero or one
            // argument, so nothing is lost.
            System.out.println(type.getSimpleName() + "." + method.getName() + (args == null ? "()" : "(" + args[0] + ")"));
            // Every listener method shown returns void, so null is the only answer needed.
            return null;
        });
    }
}
