/*
 * Forwards a message to EventTracker.logActivityEvent, posting the call to the activity's UI
 * thread so statistics can be called from any thread.
 */
package nice.dualcablecolumn.individualcoaching.flexorcarpiradialis;

import android.app.Activity;

import app.analytics.EventTracker;

public class HipAbductor {

    private Activity activity;
	
	
	public HipAbductor(Activity activity) {
        this.activity = activity;
	}

	public void statistics(final String msg) {
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	EventTracker.logActivityEvent(activity, msg);
            }
		  });
	}
	
}
