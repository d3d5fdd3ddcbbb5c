package com.mopub.mobileads;

import android.app.Activity;

/**
 * Stand-in for MoPub's full-screen ad activity (its type only).
 */
public class MoPubFullscreenActivity extends Activity {
}
