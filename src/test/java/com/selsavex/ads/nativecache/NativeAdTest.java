/*
 * Shows native ads in AdActivity and checks what reaches the listener and how the ad is laid out.
 * Under Robolectric a show only records the started intent, so each test builds AdActivity from
 * that intent, clicks its views and walks it through pause, stop and destroy. Clicks are reported
 * as clicks, and onAdClosed comes with the destroyed screen, also when the native ad fills a
 * rewarded show.
 */
package com.selsavex.ads.nativecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.MeldeVan.WB01.AppTestBase;
import com.lygj.HCRsibada.R;
import com.selsavex.ads.config2.ActivityRule;
import com.synovan.ads.AdActivity;

import java.util.Arrays;

import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.ErextensionMostWriter;
import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.HamstringMainmListener;
import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.NewestButtocksListener;
import nice.dualcablecolumn.individualcoaching.flexorcarpiradialis.OtaryTorsoMachiAdapter;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class NativeAdTest extends AppTestBase {

    /**
     * Stores the oppEasRec settings before launch, shows through the interstitial adapter, checks
     * that the intent targets AdActivity and returns that activity set up so its views exist.
     */
    private ActivityController<AdActivity> showNativeAd(String settings) {
        store("oppEasRec", settings);
        launch();
        OtaryTorsoMachiAdapter adapter = new OtaryTorsoMachiAdapter(activity, recorder(NewestButtocksListener.class));
        assertTrue(adapter.isLoaded());
        adapter.show();
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AdActivity.class, intent).setup();
    }

    @Test
    public void aNativeAdShownAsTheVideoRewardsOnDisplayAndClosesWithItsScreen() throws Exception {
        // This videoId rule with one native unit under abd lets the rewarded writer show a native
        // ad in AdActivity.
        store("freActSta", "[{\"legEgbMod\":\"videoId\",\"seaRecOmo\":1,\"seaPcr\":0,\"rub\":100}]");
        store("oppEasRec", "{\"bodAda\":100,\"abd\":[\"native_1\"]}");
        launch();
        waitFor(() -> ActivityRule.getRule(activity, "videoId") != null);
        ErextensionMostWriter writer = new ErextensionMostWriter(activity, recorder(HamstringMainmListener.class));
        assertTrue(writer.isLoaded());
        writer.show();
        idle();
        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        // The close button ends the screen; only once it is destroyed must all three calls, reward
        // included, be in.
        screen.get().findViewById(R.id.native_ad_layout_close).performClick();
        screen.pause().stop().destroy();
        idle();
        assertEquals(Arrays.asList("onAdDisplay", "onReward", "onAdClosed"), calls);
    }

    /**
     * The ad's view is the first child of the parent container.
     */
    private static View adView(ActivityController<AdActivity> screen) {
        return ((ViewGroup) screen.get().findViewById(R.id.parent)).getChildAt(0);
    }

    @Test
    public void aNativeAdShowsInAdActivityAndClosesWithIt() {
        ActivityController<AdActivity> screen = showNativeAd("{\"bodAda\":100,\"abd\":[\"native_1\"]}");
        idle();
        // A click on the ad view reports onAdClick.
        adView(screen).performClick();
        idle();
        assertEquals(Arrays.asList("onAdDisplay", "onAdClick"), calls);
        screen.get().findViewById(R.id.native_ad_layout_close).performClick();
        assertTrue(screen.get().isFinishing());
        // onAdClosed arrives once the finishing screen is destroyed.
        screen.pause().stop().destroy();
        assertEquals(Arrays.asList("onAdDisplay", "onAdClick", "onAdClosed"), calls);
        // 5 s later no second close has been added.
        idleFor(5000);
        assertEquals(3, calls.size());
    }

    @Test
    public void theNativeAdReportsItsImpressionClickAndClose() {
        launch();
        MoPubNativeAd ad = new MoPubNativeAd(activity, "native_1");
        ad.load();
        idle();
        // setCallback comes before show so the impression is reported to it.
        ad.setCallback(adCallback());
        ad.show();
        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        idle();
        adView(screen).performClick();
        screen.pause().stop().destroy();
        // The ad reports shown, clicked and closed to its callback in that order.
        assertEquals(Arrays.asList("onAdShown", "onAdClicked", "onAdClosed"), calls);
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheAdUsesTheLandscapeLayout() {
        // The land qualifier makes the ad view a horizontal LinearLayout.
        View view = adView(showNativeAd("{\"bodAda\":100,\"abd\":[\"native_1\"]}"));
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) view).getOrientation());
    }

    @Test
    @Config(qualifiers = "land")
    public void theMisLayoutRollOverridesTheOrientationLayout() {
        // dipFli 100 selects a layout whose call-to-action comes before the media view, although
        // the screen is in landscape.
        ViewGroup view = (ViewGroup) adView(showNativeAd("{\"bodAda\":100,\"dipFli\":100,\"abd\":[\"native_1\"]}"));
        // indexOfChild gives -1 for a view that is not a direct child, so the bounds check also
        // proves both views sit directly in the ad's layout.
        int callToAction = view.indexOfChild(view.findViewById(R.id.native_ad_call_to_action));
        assertTrue(callToAction >= 0 && callToAction < view.indexOfChild(view.findViewById(R.id.native_ad_media)));
    }
}
