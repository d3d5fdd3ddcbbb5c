/*
 * Callbacks for a loaded ad on screen: shown, clicked, failed to show with an AdError, and closed.
 */
package com.synovan.ads;

public abstract class AdStateListener {

    /**
     * 广告展示成功
     */
    public abstract void onAdShown();

    /**
     * 广告点击事件
     */
    public abstract void onAdClicked();

    /**
     * 广告展示失败
     */
    public abstract void onAdFailed(AdError error);

    /**
     * 广告关闭
     */
    public abstract void onAdClosed();
}
