package com.facebook.ads;

import android.app.Activity;

/**
 * Stand-in for Audience Network's full-screen ad activity (its type only).
 */
public class AudienceNetworkActivity extends Activity {
}
