/*
 * Checks two adapters that never have an ad: RehandExerciseWView reports no fill on both load and
 * show at once, and Squat, never loaded, reports a load with no fill and a show with no ad, the
 * test waiting until both reports are in.
 */
package nice.dualcablecolumn.individualcoaching.flexorcarpiradialis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.MeldeVan.WB01.AppTestBase;

import java.util.Arrays;

import org.junit.Test;

public class NoFillAdaptersTest extends AppTestBase {

    @Test
    public void theBannerReportsNoFillOnLoadAndShow() {
        launch();
        RehandExerciseWView banner = new RehandExerciseWView(activity, recorder(MakeCableCrosslListener.class));
        banner.create(0, 0);
        banner.loadAd();
        banner.show();
        assertEquals(Arrays.asList("onAdLoadFailed(no fill)", "onAdDisplayFailed(no fill)"), calls);
    }

    @Test
    public void squatReportsNoFillAndNoAd() throws Exception {
        launch();
        Squat squat = new Squat(activity, recorder(BackCrossStepListener.class));
        assertFalse(squat.isLoaded());
        squat.loadAd(1);
        squat.show();
        waitFor(() -> calls.size() == 2);
        assertEquals(Arrays.asList("onAdLoadFailed(no fill)", "onAdDisplayFailed(no ad)"), calls);
    }
}
