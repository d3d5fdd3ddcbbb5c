/*
 * Adds an optional onAdEvent hook, empty by default, to the state callbacks.
 */
package com.synovan.ads;

/**
 * 广告事件回调
 */
public abstract class AdCallback extends AdStateListener {

    public void onAdEvent(AdData data) {

    }

}
