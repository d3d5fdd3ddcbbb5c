/*
 * Shows an already-loaded Facebook Audience Network native ad in a full-screen activity. A caller
 * uses launch, which stores the ad and a layout variant in static weak references and starts this
 * activity in a new task. onCreate reads them back, builds the ad view through showNativeAd and
 * populateAdView, and finishes at once when the ad is gone. A static weak reference to the running
 * instance lets finishAdActivity close it from either close control. The ad object is destroyed in
 * onDestroy.
 */
package nice.dualcablecolumn.individualcoaching.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.lygj.HCRsibada.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAdActivity extends Activity {

    /**
     * These static weak references hand data from launch to onCreate without keeping the objects
     * alive; if the ad has been collected before onCreate runs, the activity finds null and closes
     * itself.
     */
    private static WeakReference<NativeAd> nativeAdRef;
    private static WeakReference<Integer> variantRef;
    private static WeakReference<Activity> activityRef;

    private NativeAd nativeAd;
    private Integer variant;
    private RelativeLayout closeLayout;

    /**
     * Finishes whichever instance last ran onCreate, and does nothing when none is recorded or it
     * has been collected. On API 21 and later it first removes the task, ignoring any exception
     * from that step, and finish is called in every case.
     */
    protected static void finishAdActivity() {
        if(activityRef != null && activityRef.get() != null) {
            final Activity activity = activityRef.get();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.finishAndRemoveTask();
                }
            } catch (Exception e) {}
            activity.finish();
        }
    }

    private void populateAdView(NativeAd nativeAd, NativeAdLayout nativeAdContainer) {

        // Drops any earlier view registration before the ad is bound to the newly inflated layout.
        nativeAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(this);

        boolean hasIcon;
        int resource;

        // Variant 1 picks the layout that carries its own close icon and also makes the icon and
        // media clickable; any other value picks the plain layout and keeps the outer close area.
        if(variant == 1) {
            hasIcon = true;
            resource = R.layout.activity_fb_i_mis;
        } else {
            hasIcon = false;
            resource = R.layout.activity_fb_i_norm;
        }

        View adView = inflater.inflate(resource, nativeAdContainer, false);
        nativeAdContainer.addView(adView);

        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        // The container is cleared and the options view added at index 0, so only one options view
        // is ever present.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();

        if(hasIcon) {
            // The outer close area is hidden because this layout supplies its own close icon,
            // which finishes the activity the same way.
            closeLayout.setVisibility(View.GONE);
            View closeIcon = adView.findViewById(R.id.native_ad_close_to_action);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishAdActivity();
                }
            });
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdMedia);
        }
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the views in clickableViews open the ad on click; the media and icon views are also
        // passed separately so the ad can render into them.
        nativeAd.registerViewForInteraction(nativeAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    private void showNativeAd(NativeAd nativeAd) {

        // closeLayout must be assigned here, before populateAdView, which may hide it.
        closeLayout = findViewById(R.id.native_ad_layout_close);

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAdActivity();
            }
        });

        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);

        populateAdView(nativeAd, nativeAdLayout);
    }

    public static void launch(Context context, NativeAd nativeAd, int variant) {
        try {
            FacebookNativeAdActivity.nativeAdRef = new WeakReference<>(nativeAd);
            FacebookNativeAdActivity.variantRef = new WeakReference<>(variant);
            Intent myIntent = new Intent(context, FacebookNativeAdActivity.class);
            // NEW_TASK is needed when the context is not an activity, and CLEAR_TOP clears
            // anything above an existing instance of this activity in that task. Any failure while
            // starting is swallowed, so the caller gets no signal.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(myIntent);
        } catch (Exception ignored) {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fb_i_parent);
        // The instance is recorded before the ad check so finishAdActivity can close it even when
        // no ad is available.
        FacebookNativeAdActivity.activityRef = new WeakReference<>(this);
        if(FacebookNativeAdActivity.nativeAdRef != null) {
            nativeAd = FacebookNativeAdActivity.nativeAdRef.get();
        }
        if(FacebookNativeAdActivity.variantRef != null) {
            variant = FacebookNativeAdActivity.variantRef.get();
        }
        if (nativeAd != null) {
            showNativeAd(nativeAd);
        } else {
            finishAdActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            // Destroying the ad releases its resources once the activity goes away.
            nativeAd.destroy();
            nativeAd = null;
        }
    }


    @Override
    protected void onPause(){
        super.onPause();
    }

}
