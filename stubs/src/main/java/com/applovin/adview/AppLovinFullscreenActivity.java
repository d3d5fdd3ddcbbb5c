package com.applovin.adview;

import android.app.Activity;

/**
 * Stand-in for AppLovin's full-screen ad activity (its type only).
 */
public class AppLovinFullscreenActivity extends Activity {
}
