/*
 * Keeps a shared pool of loaded interstitials and refills it one ad unit at a time on the main
 * looper. scheduleFill posts message 11 or fills right away. tryFill picks placements that are not
 * yet pooled and hands them to loadNext, which loads the first one and, through CacheLoadListener,
 * moves to the next after each success or failure. Loaded ads add themselves through addToPool,
 * takeAd hands out the first ready ad, and shown ads remove themselves. The loading flag blocks
 * fills from overlapping and is cleared when the list runs out or by a one-minute timeout.
 */
package com.selsavex.ads.loader.cache;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.synovan.ads.Ad;
import com.synovan.ads.AdController;
import com.synovan.ads.AdError;
import com.synovan.ads.AdListener;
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

public class InterstitialCache {

    /**
     * Static, so every instance shares it; addToPool appends ads and takeAd takes them from the
     * front.
     */
    static final List<MoPubInterstitialAd> pool = Collections.synchronizedList(new LinkedList<MoPubInterstitialAd>());

    /**
     * True from the start of a fill until its placement list runs out or message 10 fires.
     */
    private boolean loading;
    /**
     * Starts above any list size so the first nextPlacement call picks a random starting index.
     */
    private int rotateIndex = Integer.MAX_VALUE;

    private static volatile InterstitialCache instance = null;

    /**
     * Matches by ad unit id, so tryFill does not load a unit that already has an ad in the pool.
     */
    private boolean isPooled(String placement) {
        try {
            if (pool == null || pool.isEmpty()) return false;

            for (MoPubInterstitialAd item : pool) {
                if (item != null && TextUtils.equals(placement, item.adUnitId)) return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Lazy singleton using a volatile field and a second null check under the class lock.
     */
    public static InterstitialCache getInstance() {
        if (instance == null) {
            synchronized (InterstitialCache.class) {
                if (instance == null) {
                    instance = new InterstitialCache();
                }
            }
        }
        return instance;
    }

    // 10: loading timeout, 11: delayed fill request
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 10:
                    // Only clears the flag; a load chain still in progress keeps going and can
                    // still add ads.
                    loading = false;
                    break;

                case 11:
                    tryFill((Activity) msg.obj);
                    break;
            }
        }
    };

    /**
     * Removes each id from the list as it loads it, so the listener continues with what is left.
     * Example: [A,B] loads A and leaves [B]; its callback loads B and leaves []; the next callback
     * finds the list empty, clears loading and cancels the timeout.
     */
    final void loadNext(Activity activity, List<String> placements) {
        try {
            if (placements == null || placements.isEmpty()) {
                loading = false;
                if (handler != null) {
                    if (handler.hasMessages(10)) {
                        handler.removeMessages(10);
                    }
                }
                return;
            }

            Iterator<String> iterator = placements.iterator();
            if (!iterator.hasNext()) {
                return;
            }

            String adUnitId = iterator.next();
            iterator.remove();

            MoPubInterstitialAd ad = new MoPubInterstitialAd(activity, adUnitId);
            ad.setLoadListener(new CacheLoadListener(activity, placements));
            ad.load();
        } catch (Exception ignored) {
        }
    }

    /**
     * Drops ads that are no longer ready so the size check in tryFill counts only usable ads; null
     * entries are kept.
     */
    private void prunePool() {
        try {
            if (pool == null || pool.isEmpty()) return;
            Iterator<MoPubInterstitialAd> it = pool.iterator();
            while (it.hasNext()) {
                MoPubInterstitialAd ad = it.next();
                if (ad != null && !ad.isReady()) {
                    it.remove();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Fills only when the pool holds fewer ads than there are tags. Each tag triggers one
     * nextPlacement call, so the order follows the rotation. Example: tags [A,B,C] with
     * rotateIndex 1 give C, A, B, and any of them already pooled is skipped. If every tag is
     * skipped, loading is set and then cleared at once by loadNext on the empty list.
     */
    private void tryFill(Activity activity) {
        try {
            if (loading) return;

            if (!ConnectionChecker.isConnected(activity)) return;

            List<String> tags = AdConfig.getInterstitialTags(activity);
            if (tags == null || tags.isEmpty()) return;

            if (tags.contains("abmKsp")) return;

            prunePool();

            if (pool.size() < tags.size()) {
                List<String> list = new ArrayList<>();
                for (String tag : tags) {
                    String placement = nextPlacement(activity);
                    if (!TextUtils.isEmpty(placement) && !isPooled(placement)) {
                        list.add(placement);
                    }
                }
                loading = true;
                if (handler != null) {
                    if (handler.hasMessages(10)) {
                        handler.removeMessages(10);
                    }
                    // Restarts the one-minute timeout so a load that never calls back cannot block
                    // later fills for good.
                    handler.sendEmptyMessageDelayed(10, TimeUnit.MINUTES.toMillis(1));
                }
                loadNext(activity, list);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Called when an ad is shown; it does nothing if takeAd has already removed the ad.
     */
    public void removeFromPool(MoPubInterstitialAd ad) {
        try {
            if (!pool.isEmpty() && pool.contains(ad)) {
                pool.remove(ad);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes ads from the front, discarding those that are not ready, until it finds a ready one
     * or the pool is empty. The returned ad is out of the pool, so it is never handed out twice.
     * It does not refill the pool; AdLoader.scheduleAdLoad does that.
     */
    public Ad takeAd(Activity activity) {
        EventTracker.logEvent(activity, "6725");
        if (pool.isEmpty()) {
            EventTracker.logEvent(activity, "8605");
            return null;
        }
        MoPubInterstitialAd ad;
        // Discard pooled ads that are no longer ready
        do {
            ad = pool.isEmpty() ? null : pool.remove(0);
            if (ad == null || ad.isReady()) {
                break;
            }
        } while (true);

        if (ad == null) {
            EventTracker.logEvent(activity, "3606");
        } else {
            EventTracker.logEvent(activity, "5687");
        }
        return ad;
    }

    public String nextPlacement(Activity activity) {
        try {
            List<String> tags = AdConfig.getInterstitialTags(activity);
            if (tags != null && !tags.isEmpty()) {
                if (tags.contains("abmKsp")) return null;
                // Start at a random position, then rotate through the list
                if (rotateIndex > tags.size())
                    rotateIndex = new Random().nextInt(tags.size());
                // Steps through the list with wrap-around, so n calls in a row return each of n
                // tags exactly once; rotateIndex equal to the size also wraps to 0 here.
                rotateIndex = rotateIndex + 1;
                if (rotateIndex >= tags.size())
                    rotateIndex = 0;
                return tags.get(rotateIndex);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Carries the activity and the shrinking placement list. Both callbacks post loadNext to the
     * main handler, so the next load starts after the SDK callback returns whether or not the last
     * load worked. Adding the ad to the pool is done by MoPubInterstitialAd itself.
     */
    class CacheLoadListener extends AdListener {

        private final Activity activity;
        private final List<String> adUnitIds;

        CacheLoadListener(Activity activity, List<String> adUnitIds) {
            this.activity = activity;
            this.adUnitIds = adUnitIds;
        }

        @Override
        public void onAdLoadFailed(AdError adError) {
            if (handler != null) {
                handler.post(new LoadNextAfterFailure(this));
            }
        }

        @Override
        public void onAdLoaded(AdController adController) {
            if (handler != null) {
                handler.post(new LoadNextAfterSuccess(this));
            }
        }

        class LoadNextAfterFailure implements Runnable {
            private final CacheLoadListener listener;

            LoadNextAfterFailure(CacheLoadListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                loadNext(listener.activity, listener.adUnitIds);
            }
        }

        class LoadNextAfterSuccess implements Runnable {
            private final CacheLoadListener listener;

            LoadNextAfterSuccess(CacheLoadListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                loadNext(listener.activity, listener.adUnitIds);
            }
        }
    }

    /**
     * Ignores an ad that is already in the pool.
     */
    public void addToPool(MoPubInterstitialAd ad) {
        try {
            if (pool.contains(ad)) return;
            synchronized (pool) {
                pool.add(ad);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A positive delay posts message 11 only if none is pending, so calls made during the wait
     * merge into the first one. The activity travels in msg.obj. Zero or a negative delay fills at
     * once on the calling thread.
     */
    public void scheduleFill(Activity activity, int seconds) {
        if (seconds > 0) {
            if (handler != null) {
                if (!handler.hasMessages(11)) {
                    Message msg = Message.obtain();
                    msg.what = 11;
                    msg.obj = activity;
                    handler.sendMessageDelayed(msg, TimeUnit.SECONDS.toMillis(seconds));
                }
            }
        } else {
            tryFill(activity);
        }
    }
}
