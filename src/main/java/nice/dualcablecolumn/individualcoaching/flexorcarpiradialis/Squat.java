/*
 * Reports that no ad is available for every request. getAd returns false, loadAd reports "no
 * fill", and isLoaded returns a flag that only the constructor and show set, both to false. show
 * clears that flag on the UI thread and delivers onAdDisplayFailed("no ad") from a new thread
 * through CallBackRunnable type 7. isAdInvalidated always returns true.
 */
package nice.dualcablecolumn.individualcoaching.flexorcarpiradialis;

import android.app.Activity;
import android.content.Context;

public class Squat {
	
	private Activity activity;
	private BackCrossStepListener adListener;
 	private final Context ctx;
	private boolean isLoaded;
	
	
    public Squat(Activity activity, BackCrossStepListener adListener){
    	ctx = activity.getApplicationContext();
    	this.activity = activity;
    	this.adListener = adListener;
    	isLoaded = false;
    }
    
    public void create(final String rewardedId) {
	 	activity.runOnUiThread(new Runnable() {
	 		@Override
	 		public void run() {

            }
        });
    }
    
    public boolean getAd() {
      return false;
    }

    
    public boolean isLoaded() {
      return isLoaded;
    }
    
    /**
     * attempt is ignored; the failure is reported synchronously on the caller's thread.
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
               // Clearing the flag happens on the UI thread, while the listener call that follows
               // runs on a separate new thread.
               isLoaded = false;
               Thread thread = new Thread(new CallBackRunnable(7));
               thread.start();
           }
       });
    
    }
    

    public void destroy() {
        
    }
    
    /**
     * Always true.
     */
    public boolean isAdInvalidated() {
        return true;
    }
    
    /**
     * Maps type codes 1 to 7 to listener methods, each after a null check; in this class only type
     * 7 is ever constructed, from show.
     */
    class CallBackRunnable implements Runnable{
	  private final int callBackType;
		
		public CallBackRunnable(int callBackType){
			this.callBackType = callBackType;
		}

		@Override
		public void run() {
			// Types 4 and 7 both call onAdDisplayFailed and differ only in the message, "ad
			// invalid" versus "no ad"; an unknown type calls nothing.
			switch(callBackType){
                case 1:
                    if(adListener != null){
                        adListener.onAdLoaded();
                    } 
                    break;
                case 2:
                    if(adListener != null){
                        adListener.onAdLoadFailed("no fill");
                    }
                    break;
                case 3:
                    if(adListener != null){
                        adListener.onAdDisplay();
                    }
                    break;
                case 4:
                    if(adListener != null){
                        adListener.onAdDisplayFailed("ad invalid");
                    }
                    break;
                case 5:
                    if(adListener != null){
                        adListener.onAdClick();
                    }
                    break;
                case 6:
                    if(adListener != null){
                        adListener.onAdClosed();
                    }
                    break;
                case 7:
                    if(adListener != null){
                        adListener.onAdDisplayFailed("no ad");
                    }
                    break;
		    }
		}  
   }
    


}
