/*
 * Wraps AdDisplayManager for an interstitial ad under the fixed key "interstitialId". Readiness
 * comes from preload, show passes the listener to AdDisplayManager.show on the UI thread, and
 * loadAd fails at once. create and destroy do nothing, and the isLoaded field is set only by the
 * constructor.
 */
package nice.dualcablecolumn.individualcoaching.flexorcarpiradialis;

import android.app.Activity;
import android.content.Context;

import com.selsavex.ads.display.AdDisplayManager;

public class OtaryTorsoMachiAdapter {
	
	private Activity activity;
	private NewestButtocksListener adListener;
 	private final Context ctx;
	private boolean isLoaded;
	
	
    public OtaryTorsoMachiAdapter(Activity activity, NewestButtocksListener adListener){
    	ctx = activity.getApplicationContext();
    	this.activity = activity;
    	this.adListener = adListener;
    	isLoaded = false;
    }
    
    public void create(final String interstitialId) {
	 	activity.runOnUiThread(new Runnable() {
	 		@Override
	 		public void run() {

          }
        });
    }
    
    /**
     * This and isLoaded both call AdDisplayManager.preload and treat any exception as not loaded.
     */
    public boolean getAd() {
      try{
          return AdDisplayManager.preload(activity, "interstitialId");
      }catch(Exception e){
          return false;
      }
    }
    
    public boolean isLoaded() {
      try{
          return AdDisplayManager.preload(activity, "interstitialId");
      }catch(Exception e){
          return false;
      }
    }
    
    /**
     * attempt is ignored; each call reports "no fill" synchronously on the caller's thread, so no
     * load ever succeeds through this method.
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
                    // Exceptions thrown while showing reach the listener as onAdDisplayFailed with
                    // the exception's message.
                    AdDisplayManager.show(activity, "interstitialId", adListener);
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
