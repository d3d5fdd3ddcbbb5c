/*
 * Shows a prepared ad view full-screen in its own activity. start() parks the controller and view
 * in static weak references and launches the activity, and onCreate picks them up, adds the view
 * and wires the close button. Destroying the activity closes the controller. The static
 * activityRef points at the most recently created instance, which is the one finishActivity()
 * ends.
 */
package com.synovan.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lygj.HCRsibada.R;

import java.lang.ref.WeakReference;

public class AdActivity extends Activity {
    private RelativeLayout parentLayout;
    private View adView;
    private AdController ad;
    private RelativeLayout closeButton;

    private static WeakReference<AdController> pendingAd;
    private static WeakReference<View> pendingView;
    private static WeakReference<Activity> activityRef;


    /**
     * Ends the AdActivity created last; on Lollipop and later it also removes its task, which
     * start() opens with FLAG_ACTIVITY_NEW_TASK.
     */
    protected static void finishActivity() {
        if (activityRef != null && activityRef.get() != null) {
            Activity activity = activityRef.get();
            try {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    activity.finishAndRemoveTask();
                }
            } catch (Exception e) {
            }
            activity.finish();
        }
    }

    public static void start(Activity activity, AdController ad, View view) {
        try {
            finishActivity();
            // Weak references mean the caller must keep ad and view reachable until onCreate runs;
            // if either has been collected by then, the activity finishes itself.
            pendingAd = new WeakReference<>(ad);
            pendingView = new WeakReference<>(view);
            Intent intent = new Intent(activity, AdActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.ad_activity);
        // Recorded before the checks so the finishActivity() call below can end this same instance
        // when the ad or view is missing.
        activityRef = new WeakReference<>(this);
        if (pendingAd != null) {
            ad = pendingAd.get();
        }
        if (pendingView != null) {
            adView = pendingView.get();
        }
        if (ad != null && adView != null) {
            parentLayout = this.findViewById(R.id.parent);
            closeButton = this.findViewById(R.id.native_ad_layout_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishActivity();
                }
            });

            // The ad view must not already have a parent, or addView throws IllegalStateException.
            parentLayout.addView(adView);
        } else {
            finishActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
