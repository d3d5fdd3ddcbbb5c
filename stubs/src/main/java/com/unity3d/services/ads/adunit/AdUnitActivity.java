package com.unity3d.services.ads.adunit;

import android.app.Activity;

/**
 * Stand-in for Unity Ads' full-screen ad activity (its type only).
 */
public class AdUnitActivity extends Activity {
}
