/*
 * Routes setCallback to onAdReady; the argument must be an AdCallback or null, or the cast throws
 * ClassCastException.
 */
package com.synovan.ads;

public abstract class NativeAdController extends AdController {

    public abstract void onAdReady(final AdCallback callback);

    public void setCallback(AdStateListener callback) {
        onAdReady((AdCallback) callback);
    }
}
