/*
 * Checks FacebookNativeAdActivity, opened through its static launch with a Facebook NativeAd and a
 * variant number, then built from the started intent. Variant 1 uses an inner close control and
 * variant 0 the outer one, both finishing the screen, and a null ad finishes it at once.
 */
package nice.dualcablecolumn.individualcoaching.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.MeldeVan.WB01.AppTestBase;
import com.facebook.ads.NativeAd;
import com.lygj.HCRsibada.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FacebookNativeAdActivityTest extends AppTestBase {

    private ActivityController<FacebookNativeAdActivity> open(NativeAd ad, int variant) {
        FacebookNativeAdActivity.launch(app(), ad, variant);
        return Robolectric.buildActivity(FacebookNativeAdActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
    }

    @Test
    public void eachVariantShowsItsCloseControlAndTheAdEndsWithTheScreen() {
        NativeAd ad = new NativeAd(app(), "placement");
        // Variant 1 hides the outer close, makes the title clickable and closes through
        // native_ad_close_to_action.
        ActivityController<FacebookNativeAdActivity> screen = open(ad, 1);
        FacebookNativeAdActivity activity = screen.get();
        View outerClose = activity.findViewById(R.id.native_ad_layout_close);
        View title = activity.findViewById(R.id.native_ad_title);
        assertEquals(View.GONE, outerClose.getVisibility());
        assertTrue(title.hasOnClickListeners());
        activity.findViewById(R.id.native_ad_close_to_action).performClick();
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
        // Destroying the screen removes the title's click listener, showing the ad was torn down
        // with it.
        assertFalse("the ad is destroyed with the screen", title.hasOnClickListeners());

        // Variant 0 has no inner close but has a body view, and its visible outer close finishes
        // the screen.
        activity = open(new NativeAd(app(), "placement"), 0).get();
        assertNull(activity.findViewById(R.id.native_ad_close_to_action));
        assertNotNull(activity.findViewById(R.id.native_ad_body));
        outerClose = activity.findViewById(R.id.native_ad_layout_close);
        assertEquals(View.VISIBLE, outerClose.getVisibility());
        outerClose.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoAdTheScreenFinishesAtOnce() {
        assertTrue(open(null, 1).get().isFinishing());
    }
}
