/*
 * Wraps AdDisplayManager2 for a video ad. Readiness is checked by preloading under the fixed key
 * "videoId", show passes the listener to AdDisplayManager2.show on the UI thread, and load
 * requests fail at once. create and destroy do nothing.
 */
package nice.dualcablecolumn.individualcoaching.flexorcarpiradialis;

import android.app.Activity;
import android.content.Context;

import com.selsavex.ads.display.AdDisplayManager2;

public class ErextensionMostWriter {

	private Activity activity;
	private HamstringMainmListener adListener;
 	private final Context ctx;
	private boolean isLoaded;

    public ErextensionMostWriter(Activity activity, HamstringMainmListener adListener){
    	ctx = activity.getApplicationContext();
    	this.activity = activity;
    	this.adListener = adListener;
 
    	isLoaded = false;
    }
    
    public void create(final String videoId) {
	 	activity.runOnUiThread(new Runnable() {
	 		@Override
	 		public void run() {

          }
        });
    }
    
    /**
     * Identical to isLoaded: each call runs preload again and turns any exception into false.
     */
    public boolean getAd() {
      try{
          return AdDisplayManager2.preload(activity, "videoId");
      }catch(Exception e){
          return false;
      }
    }
    
    public boolean isLoaded() {
      try{
          return AdDisplayManager2.preload(activity, "videoId");
      }catch(Exception e){
          return false;
      }
    }
    
    /**
     * attempt is ignored; every call reports "no fill" synchronously on the caller's thread.
     */
    public void loadAd(final int attempt){   
        if(adListener != null){
            adListener.onAdLoadFailed("no fill");
        } 
    }

    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Any exception from show is reported through onAdDisplayFailed with the
                    // exception's message.
                    AdDisplayManager2.show(activity, "videoId", adListener);
                }catch (Exception e){
                    if (adListener != null) {
                        adListener.onAdDisplayFailed(e.getMessage());
                    }
                }
            }
        });
    }
    

    public void destroy() {
        
    }
    
    /**
     * Always false.
     */
    public boolean isAdInvalidated() {
        return false;   
    }
    

}
