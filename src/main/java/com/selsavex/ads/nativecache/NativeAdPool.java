/*
 * Keeps a process-wide pool of loaded native ads and refills it one placement at a time. preload
 * runs directly or through the delayed message from schedule. It prunes expired ads, and when
 * fewer ads are pooled than there are configured tags, it queues the rotation's placement ids that
 * are not already pooled. loadFromQueue loads the head of that queue, and each ad's
 * PreloadListener calls loadFromQueue again on the main thread after every success or failure
 * until the queue is empty. The loading flag blocks overlapping refills; the empty queue or a
 * one-minute timeout clears it.
 */
package com.selsavex.ads.nativecache;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.synovan.ads.Ad;
import com.selsavex.ads.loader.AdConfig;

import app.analytics.ConnectionChecker;
import app.analytics.EventTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class NativeAdPool {
    /**
     * Shared with every MoPubNativeAd, which adds itself on load and removes itself on impression.
     * Ads are appended, so the head is the oldest.
     */
    static final List<MoPubNativeAd> pool = Collections.synchronizedList(new LinkedList<MoPubNativeAd>());
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile NativeAdPool instance = null;
    //轮询编号
    private int rotation = Integer.MAX_VALUE;
    //20: 加载超时，重置加载状态；21: 延迟预加载
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 20:
                    // Timeout: a refill chain that has not finished within a minute stops blocking
                    // later preloads.
                    loading = false;
                    break;
                case 21:
                    preload((Activity) msg.obj);
                    break;
            }
        }
    };
    /**
     * True from the start of a refill until its queue is drained or the timeout fires.
     */
    private boolean loading;

    //所属的广告位id在广告池中是否存在
    private boolean isPooled(String placementId) {
        // Any error during the scan is swallowed and the placement counts as not pooled.
        try {
            if (pool != null && !pool.isEmpty()) {
                for (MoPubNativeAd nativeAd : pool) {
                    if (nativeAd != null && TextUtils.equals(placementId, nativeAd.placementId)) {
                        return true;
                    }
                }
            }
        } catch (Exception exp) {
        }
        return false;
    }

    //单例
    public static NativeAdPool getInstance() {
        if (instance == null) {
            synchronized (NativeAdPool.class) {
                if (instance == null) {
                    instance = new NativeAdPool();
                }
            }
        }
        return instance;
    }


    //广告加载的时候使用，每次缓存一个广告到广告池中
    final void loadFromQueue(Activity activity, List<String> queue) {
        try {
            if (queue == null || queue.isEmpty()) {
                // An exhausted queue ends the chain, so the pending timeout is cancelled and
                // preload may run again.
                loading = false;
                if (handler != null && handler.hasMessages(20)) {
                    handler.removeMessages(20);
                }
                return;
            }
            String placementId = null;
            // Takes and removes only the head. PreloadListener holds this same list, so its next
            // call sees the remaining ids.
            for (Iterator<String> iterator = queue.iterator(); iterator.hasNext(); ) {
                placementId = iterator.next();
                iterator.remove();
                break;
            }
            // With the queue [B, C], this loads B and leaves [C] for the listener's next call.
            final MoPubNativeAd nativeAd = new MoPubNativeAd(activity, placementId);
            nativeAd.setListener(new PreloadListener(this,activity, queue));
            nativeAd.load();

        } catch (Exception exp) {
        }
    }

    //从广告池上移除失败的广告
    private void prunePool() {
        try {
            if (pool != null && !pool.isEmpty()) {
                for (Iterator<MoPubNativeAd> iterator = pool.iterator(); iterator.hasNext(); ) {
                    MoPubNativeAd nativeAd = iterator.next();
                    if (nativeAd != null) {
                        // Drops expired ads and ads whose load never succeeded; null entries are
                        // left in place.
                        if (!nativeAd.isReady()) {
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (Exception exp) {
        }
    }

    //预加载，把广告池填充满
    private void preload(final Activity activity) {
        try {
            // A refill already in progress wins, and this call is dropped rather than queued.
            if (loading) {
                return;
            }
            if (!ConnectionChecker.isConnected(activity)) {
                return;
            }
            List<String> tags = AdConfig.getNativeTags(activity);
            if (tags == null || tags.isEmpty()) {
                return;
            }
            // A specific marker tag in the list turns preloading off, as nextPlacement also does.
            if (tags.contains("abmKsp")) {
                return;
            }
            // Pruning first makes the size check count only ready ads.
            prunePool();
            if (pool.size() < tags.size()) {
                List<String> queue = new ArrayList<>();
                // nextPlacement is called once per tag. With an unchanged list of n tags the calls
                // cycle through each tag once: for tags [A, B, C] with rotation 0 they yield B, C,
                // A, and if B is pooled the queue becomes [C, A].
                for (String tag : tags) {
                    String placementId = nextPlacement(activity);
                    if (!TextUtils.isEmpty(placementId)
                            && !isPooled(placementId)) {
                        queue.add(placementId);
                    }
                }
                // loading is set even when the queue is empty; loadFromQueue then clears it at
                // once.
                loading = true;
                if (handler != null) {
                    if (handler.hasMessages(20)) {
                        handler.removeMessages(20);
                    }
                    // Restarts the one-minute timeout, so message 20 clears loading even if a load
                    // callback never arrives.
                    handler.sendEmptyMessageDelayed(20, TimeUnit.MINUTES.toMillis(1));
                }
                loadFromQueue(activity, queue);
            }
        } catch (Exception exp) {
        }
    }

    //移除某条广告对象
    public void removeFromPool(MoPubNativeAd nativeAd) {
        try {
            if (!pool.isEmpty()) {
                if (pool.contains(nativeAd)) {
                    pool.remove(nativeAd);
                }
            }
        } catch (Exception exp) {

        }
    }

    //取出一条可用的广告对象
    public Ad takeReadyAd(Activity activity) {
        EventTracker.logEvent(activity, "2019");
        // An empty pool returns null without starting a refill.
        if (pool.isEmpty()) {
            EventTracker.logEvent(activity, "3550");
            return null;
        }
        MoPubNativeAd fetch = null;
        do {
            if (!pool.isEmpty()) {
                // Always takes the head. An expired ad is removed and dropped, and the loop
                // repeats until it finds a ready ad or the pool is empty.
                fetch = pool.remove(0);
            } else {
                fetch = null;
            }
        } while (fetch != null && !fetch.isReady());

        if (fetch == null) {
            EventTracker.logEvent(activity, "461");
        } else {
            EventTracker.logEvent(activity, "8165");
        }
        return fetch;
    }

    //下一个广告位ID
    public String nextPlacement(Activity activity) {
        try {
            List<String> tags = AdConfig.getNativeTags(activity);
            if (tags == null || tags.isEmpty()) {
                return null;
            }
            if (tags.contains("abmKsp")) {
                return null;
            }
            // The initial MAX_VALUE forces a random start. With 3 tags: a random start of 2 plus 1
            // is 3, which wraps to 0, so tags[0] is returned; the next call returns tags[1].
            if (rotation > tags.size()) {
                rotation = new Random().nextInt(tags.size());
            }
            rotation += 1;
            if (rotation >= tags.size()) {
                rotation = 0;
            }
            return tags.get(rotation);
        } catch (Exception exp) {
        }
        return null;
    }

    //添加广告对象到广告池上
    public void addToPool(MoPubNativeAd nativeAd) {
        try {
            // The contains check keeps the same ad from being pooled twice, and the add holds the
            // list's lock.
            if (!pool.contains(nativeAd)) {
                synchronized (pool) {
                    pool.add(nativeAd);
                }
            }
        } catch (Exception exp) {
        }
    }

    //延迟seconds秒后预加载，seconds<=0时立即预加载
    public void schedule(Activity activity, int seconds) {
        if (seconds > 0) {
            // Only one delayed preload can be pending; calls made while it waits are ignored, and
            // the message keeps its activity until it fires.
            if (handler != null && !handler.hasMessages(21)) {
                Message message = Message.obtain();
                message.what = 21;
                message.obj = activity;
                handler.sendMessageDelayed(message, TimeUnit.SECONDS.toMillis(seconds));
            }
        } else {
            // A non-positive delay runs preload right away on the calling thread.
            preload(activity);
        }
    }


}
