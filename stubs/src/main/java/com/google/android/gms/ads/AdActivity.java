package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Stand-in for Google Mobile Ads' full-screen ad activity (its type only).
 */
public class AdActivity extends Activity {
}
