/*
 * Keeps placement state for a positioned ad but shows nothing. create records the size and
 * position code on the UI thread and resets the offsets and the hidden flag. Both load methods and
 * show report "no fill" to the listener at once. The positioning methods are empty. getSafeInsets
 * computes display-cutout margins from the activity window.
 */
package nice.dualcablecolumn.individualcoaching.flexorcarpiradialis;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

public class RehandExerciseWView {

    private boolean mHidden;
    private int mPositionCode;

    private int mVerticalOffset;
    private int mHorizontalOffset;
    private int mAdSize;

    private View.OnLayoutChangeListener mLayoutChangeListener;
	private Activity activity;

    private MakeCableCrosslListener adListener;
    private final Context ctx;
    private boolean isLoaded;

    /**
     * Every field starts at 0, so each early return in getSafeInsets yields zero margins on all
     * sides.
     */
    private static class Insets {
        int top=0, bottom=0, left=0, right=0;
    }

    public RehandExerciseWView(Activity activity, MakeCableCrosslListener adListener){
        ctx = activity.getApplicationContext();
   	 	this.activity = activity;
    	this.adListener = adListener;
        isLoaded = false;
    }



    /**
     * Returns zero insets below API 28, or when the window, its root insets or its cutout is null.
     * Otherwise it returns the cutout's safe inset on each side.
     */
    private Insets getSafeInsets()
    {
        Insets insets = new Insets();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return insets;

        Window window = activity.getWindow();

        if (window == null)
            return insets;

        // getRootWindowInsets is null until the decor view is attached, which the following check
        // handles.
        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
        if ( windowInsets == null)
            return insets;

        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if ( displayCutout == null)
            return insets;

        insets.top = displayCutout.getSafeInsetTop();
        insets.left = displayCutout.getSafeInsetLeft();
        insets.bottom = displayCutout.getSafeInsetBottom();
        insets.right = displayCutout.getSafeInsetRight();

        return insets;
    }

 
	/**
	 * The values are assigned inside the posted Runnable, so they are set only after the UI thread
	 * runs it, not when create returns.
	 */
	public void create(int adSize, int positionCode) {
	 	activity.runOnUiThread(new Runnable() {
	 		@Override
	 		public void run() {
                mPositionCode = positionCode;
                mAdSize = adSize;

                mHorizontalOffset = 0;
                mVerticalOffset = 0;

                mHidden = false;
          }
        });
	 	

    }

    /**
     * Like loadAd2, this reports "no fill" synchronously and loads nothing.
     */
    public void loadAd(){
        if(adListener != null){
            adListener.onAdLoadFailed("no fill");
        }
    }


    public void loadAd2(){
        if(adListener != null){
            adListener.onAdLoadFailed("no fill");
        }
    }






    /**
     * Reports failure through onAdDisplayFailed rather than displaying anything.
     */
    public void show() {
    	
        if(adListener != null){
            adListener.onAdDisplayFailed("no fill");
        } 

    }

    public void destroy() {
    }

    public void hide() {
    }

    public void setPosition(int positionCode) {
    }

    /**
     * Like hide, destroy and the other setPosition, this has an empty body.
     */
    public void setPosition(int positionCode, int adSize) {
    }


    private void updatePosition() {
    }
}
