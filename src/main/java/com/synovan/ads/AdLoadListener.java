/*
 * Load outcome callbacks: the loaded controller, or an AdError on failure.
 */
package com.synovan.ads;

public abstract class AdLoadListener {
    /**
     * 广告加载成功
     */
    public abstract void onAdLoaded(AdController ad);

    /**
     * 广告加载失败
     */
    public abstract void onAdLoadFailed(AdError error);
}
