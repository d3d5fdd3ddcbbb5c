/*
 * Wraps BillingManager for one-time purchases (pay) and subscriptions (sub), logging an analytics
 * event at each billing stage and relaying outcomes to an AdFlashPurchasesListener. Each entry
 * point first checks connectivity. When offline it logs and reports a failure straight away. When
 * online it posts the BillingManager call to the UI thread with a BillingCallback. That callback
 * maps billing events to CallBackRunnable type codes, and each listener call runs on a newly
 * started thread rather than the UI thread. isPurchased and query only read values from PrefStore.
 */
package nice.dualcablecolumn.individualcoaching.billing.api;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import app.analytics.ConnectionChecker;
import app.analytics.EventTracker;
import app.analytics.PrefStore;

import java.util.List;

import nice.dualcablecolumn.individualcoaching.billing.BillingCallback;
import nice.dualcablecolumn.individualcoaching.billing.BillingManager;

public class AdFlashBilling {

	/**
	 * Used both to post work to the UI thread and as the argument to BillingManager.getInstance
	 * and PrefStore.get.
	 */
	private Activity activity;
	/**
	 * Application context used for EventTracker logging and the connectivity check.
	 */
	private Context ctx;
	/**
	 * May be null; every listener delivery, here and in CallBackRunnable, checks for null before
	 * calling it.
	 */
	private AdFlashPurchasesListener billingListener;

	public AdFlashBilling(Activity activity, AdFlashPurchasesListener billingListener) {
		this.activity = activity;
		// Dereferences activity, so constructing with a null activity throws here.
		ctx = this.activity.getApplicationContext();
		this.billingListener = billingListener;
	}
	
	
	/**
	 * Reads a boolean stored under the SKU itself as the key, defaulting to false when absent;
	 * nothing in this class writes that key.
	 */
	public boolean isPurchased(String sku) {
	    return (boolean) PrefStore.get(activity, sku, false);
	}

	/**
	 * Returns before any purchase starts; outcomes arrive later through the listener.
	 */
	public void pay(final String skuId) {
		 EventTracker.logEvent(ctx, "3466");
		 // Offline path: the listener gets onPurchaseFailed via type 4, with the event code string
		 // "4880" as its message instead of a billing code.
		 if (!ConnectionChecker.isConnected(ctx)) {
			  EventTracker.logEvent(ctx, "4880");
		      if (ctx != null) {
	              Thread thread = new Thread(new AdFlashBilling.CallBackRunnable(4, "4880"));
	              thread.start();  
          }
              
		 }else{
			  // Posting to the UI thread lets pay be called from any thread.
			  activity.runOnUiThread(new Runnable() {
				  @Override
					public void run() {
				      BillingManager.getInstance(activity).purchase(skuId ,new BillingCallback() {
							@Override
							public void onAcknowledgePurchaseSuccess() {
			                    // Acknowledge, consume and query events are only logged and never
			                    // reach the listener.
			                    EventTracker.logEvent(ctx, "6919");
							}

							@Override
							public void onConsumeSuccess() {
			                    EventTracker.logEvent(ctx, "8620");
							}

							@Override
							public void onError(String code) {
			                    // The error code is appended to the event name, so code "X" is
			                    // logged as "2612_X".
			                    EventTracker.logEvent(ctx, "2612_" + code);
			                    if(billingListener != null){
			                        // Type 6 reaches the listener as onPurchaseFailed(code).
			                        Thread thread = new Thread(new AdFlashBilling.CallBackRunnable(6, code));
			                        thread.start();
			                    } 	
							}

							@Override
							public void onLaunchBillingFlow(String code) {
			                    EventTracker.logEvent(ctx, "9815");
			                    if(billingListener != null){
			                        // Type 1 reaches the listener as onLaunchBillingFlow(code).
			                        Thread thread = new Thread(new AdFlashBilling.CallBackRunnable(1, code));
			                        thread.start();
			                    }                             
							}

							@Override
							public void onPurchaseFail(String code, int responseCode) {
			                    // For code "X" and responseCode 7 this logs "3216_X_7"; only code
			                    // is passed on to the listener.
			                    EventTracker.logEvent(ctx, "3216_" + code + "_"+ responseCode);
			                    if(billingListener != null){
			                        // Type 5 also ends in onPurchaseFailed(code).
			                        Thread thread = new Thread(new AdFlashBilling.CallBackRunnable(5, code));
			                        thread.start();
			                    } 								
							}

							@Override
							public void onPurchasePending(Purchase purchase) {
			                    EventTracker.logEvent(ctx, "7011");
			                    if(billingListener != null){
			                        // Type 3 passes the value of purchase.e() to
			                        // onPurchasePending.
			                        Thread thread = new Thread(new AdFlashBilling.CallBackRunnable(3, purchase.e()));
			                        thread.start();
			                    } 	
							}

							@Override
							public void onPurchasePurchased(Purchase purchase) {
			                    EventTracker.logEvent(ctx, "5884");
			                    if(billingListener != null){
			                        // Type 2 passes the value of purchase.e() to
			                        // onPurchaseSuccess.
			                        Thread thread = new Thread(new AdFlashBilling.CallBackRunnable(2, purchase.e()));
			                        thread.start();
			                    } 										
							}

							@Override
							public void onQuerySuccess(String type, List<SkuDetails> list) {
			                    EventTracker.logEvent(ctx, "1496");
							}
				       	});
					}
		  		});
		 }
		

	}
	
	
    /**
     * Returns the string stored under the key "billing", or an empty string when it is absent.
     */
    public String query()
    {
        return (String) PrefStore.get(activity, "billing","");
    }
	

	/**
	 * Same flow as pay, but calls subscribe and logs its own event codes.
	 */
	public void sub(final  String skuId) {
		 EventTracker.logEvent(ctx, "7629");
		 if (!ConnectionChecker.isConnected(ctx)) {
			  EventTracker.logEvent(ctx, "1667");
		      if (ctx != null) {
	              // As in pay, the offline failure message is the event code itself.
	              Thread thread = new Thread(new AdFlashBilling.CallBackRunnable(4, "1667"));
	              thread.start();  
          }
              
		 }else{

			  activity.runOnUiThread(new Runnable() {
				  @Override
					public void run() {
				      BillingManager.getInstance(activity).subscribe(skuId ,new BillingCallback() {
							@Override
							public void onAcknowledgePurchaseSuccess() {
			                    EventTracker.logEvent(ctx, "9867");
							}

							// Consume events are neither logged nor forwarded for subscriptions.
							@Override
							public void onConsumeSuccess() {

							}

							@Override
							public void onError(String code) {
			                    EventTracker.logEvent(ctx, "9262_" + code);
			                    if(billingListener != null){
			                        Thread thread = new Thread(new AdFlashBilling.CallBackRunnable(6, code));
			                        thread.start();
			                    } 	
							}

							@Override
							public void onLaunchBillingFlow(String code) {
			                    EventTracker.logEvent(ctx, "1648");
			                    if(billingListener != null){
			                        Thread thread = new Thread(new AdFlashBilling.CallBackRunnable(1, code));
			                        thread.start();
			                    }  								
							}

							@Override
							public void onPurchaseFail(String code, int responseCode) {
			                    EventTracker.logEvent(ctx, "5256_" + code + "_"+ responseCode);
			                    if(billingListener != null){
			                        Thread thread = new Thread(new AdFlashBilling.CallBackRunnable(5, code));
			                        thread.start();
			                    } 										
							}

							@Override
							public void onPurchasePending(Purchase purchase) {
			                    EventTracker.logEvent(ctx, "6508");
			                    if(billingListener != null){
			                        Thread thread = new Thread(new AdFlashBilling.CallBackRunnable(3, purchase.e()));
			                        thread.start();
			                    } 	
							}

							@Override
							public void onPurchasePurchased(Purchase purchase) {
			                    EventTracker.logEvent(ctx, "3497");
			                    if(billingListener != null){
			                        Thread thread = new Thread(new AdFlashBilling.CallBackRunnable(2, purchase.e()));
			                        thread.start();
			                    } 	
							}

							@Override
							public void onQuerySuccess(String type, List<SkuDetails> list) {
			                    EventTracker.logEvent(ctx, "4900");
							}
				       	});
					}
		  		});
		 }

	}
	
	/**
	 * Holds no resources, so there is nothing to release.
	 */
	public void destroy() {
		
	}
	
	// Callback types: 1 launch flow, 2 purchased, 3 pending, 4-6 failed
	class CallBackRunnable implements Runnable{
		/**
		 * Selects which listener method run calls; any value outside 1 to 6 matches no case, so
		 * nothing is called.
		 */
		private final int callBackType;
		private String msg;
		
		public CallBackRunnable(int callBackType, String msg){
			this.callBackType = callBackType;
			this.msg = msg;
		}

		@Override
		public void run() {
			// Types 4, 5 and 6 all end in onPurchaseFailed, so the listener cannot tell an offline
			// failure from an error or a purchase failure except by the message.
			switch(callBackType){
			    case 4:
			    case 5:
                    if(billingListener != null){
                        billingListener.onPurchaseFailed(msg);
                    }
                    break;	
                case 6:
                    if(billingListener != null){
                        billingListener.onPurchaseFailed(msg);
                    }
                    break;  
                case 2:
                    if(billingListener != null){
                        billingListener.onPurchaseSuccess(msg);
                    }
                    break;      
                case 1:
                    if(billingListener != null){
                        billingListener.onLaunchBillingFlow(msg);
                    }
                    break;      
                case 3:
                    if(billingListener != null){
                        billingListener.onPurchasePending(msg);
                    }
                    break;        			
			}
		}	
	}
	
}
