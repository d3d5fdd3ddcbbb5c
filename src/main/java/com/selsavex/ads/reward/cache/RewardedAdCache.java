/*
 * Keeps a process-wide queue of loaded rewarded ads and refills it. preload runs on request or
 * from a delayed handler message; it prunes ads the SDK no longer has, and only when the queue is
 * then empty does it build a rotation-ordered placement list and load it one placement at a time
 * through loadFromList and LoadListener. Successful loads enter the queue through addAd, and
 * pollAd hands out the oldest ad that is still ready. The loading flag keeps two chains from
 * overlapping; it is cleared at the end of a chain or by a one-minute timeout message.
 */
package com.selsavex.ads.reward.cache;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.selsavex.ads.loader.AdConfig;
import com.synovan.ads.AdInstance;
import app.analytics.ConnectionChecker;
import app.analytics.EventTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class RewardedAdCache {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile RewardedAdCache instance = null;

    /**
     * Filled in load order by addAd; pollAd takes ads from the head.
     */
    static final List<MoPubRewardedAd> cachedAds = Collections.synchronizedList
            (new LinkedList<MoPubRewardedAd>());

    /**
     * Starts above any list size, so the first nextPlacement call picks a random start.
     */
    private int rotationIndex = Integer.MAX_VALUE;

    /**
     * True while a load chain runs; preload returns early while it is set.
     */
    private boolean loading;

    // 30 clears the loading flag, 31 starts a delayed preload
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 30:
                    loading = false;
                    break;
                case 31:
                    preload((Activity) msg.obj);
                    break;
            }
        }
    };

    private boolean isPlacementCached(String placement) {
        try {
            if (null != cachedAds && !cachedAds.isEmpty()) {
                for (MoPubRewardedAd ad : cachedAds) {
                    if (null != ad &&
                            TextUtils.equals(placement, ad.placementId)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }

        return false;
    }

    public static RewardedAdCache getInstance() {
        if (null == instance) {
            synchronized (RewardedAdCache.class) {
                if (null == instance) {
                    instance = new RewardedAdCache();
                }
            }
        }

        return instance;
    }

    /**
     * Loads only the head of the list and removes it; LoadListener posts this method again when
     * that load ends either way, so placements load strictly one at a time. Example: [A, B] loads
     * A and leaves [B], then loads B and leaves [], then the empty branch clears loading and
     * cancels the timeout.
     */
    final void loadFromList(Activity activity, List<String> list) {
        try {
            if (list != null && !list.isEmpty()) {
                final Iterator<String> iterator = list.iterator();
                if (iterator.hasNext()) {
                    final String key = iterator.next();
                    iterator.remove();

                    MoPubRewardedAd ad = new MoPubRewardedAd(activity, key);
                    ad.setListener(new LoadListener(this, activity, list));
                    ad.load();

                }
            } else {
                loading = false;
                if (null != handler) {
                    if (handler.hasMessages(30)) {
                        handler.removeMessages(30);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void removeUnavailable() {
        try {
            if (null != cachedAds && !cachedAds.isEmpty()) {
                for (Iterator<MoPubRewardedAd> iterator = cachedAds.iterator();
                     iterator.hasNext(); ) {
                    final MoPubRewardedAd ad = iterator.next();

                    if (null != ad && !ad.isReady()) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private void preload(Activity activity) {
        try {
            if (loading) {
                return;
            }

            if (!ConnectionChecker.isConnected(
                    activity
            )) {
                return;
            }

            List<String> list = AdConfig.getRewardedTags(activity);
            if (list != null && !list.isEmpty()) {
                if (list.contains("abmKsp")) {
                    return;
                }

                // Stale ads are dropped first, so a cache holding only expired ads counts as empty
                // and triggers a reload.
                removeUnavailable();

                if (cachedAds.isEmpty()) {
                    List<String> temp = new ArrayList<>();
                    // Runs once per tag only to call nextPlacement that many times; with tags [A,
                    // B, C] and rotationIndex 1, temp becomes [C, A, B].
                    for (String key : list) {
                        final String next = nextPlacement(activity);
                        if (!TextUtils.isEmpty(next) && !isPlacementCached(next)) {
                            temp.add(next);
                        }
                    }

                    // Set before the chain starts; message 30 clears it after one minute even if a
                    // load never calls back.
                    loading = true;

                    if (null != handler) {
                        if (handler.hasMessages(30)) {
                            handler.removeMessages(30);
                        }
                        handler.sendEmptyMessageDelayed(30,
                                TimeUnit.MINUTES.toMillis(1));
                    }

                    loadFromList(activity, temp);
                }
            }
        } catch (Exception e) {
        }
    }

    public void removeAd(MoPubRewardedAd ad) {
        try {
            if (!cachedAds.isEmpty() && cachedAds.contains(ad)) {
                cachedAds.remove(ad);
            }
        } catch (Exception e) {
        }
    }

    public AdInstance pollAd(Activity activity) {
        MoPubRewardedAd ad = null;

        EventTracker.logEvent(activity, "7543");
        if (cachedAds.isEmpty()) {

            EventTracker.logEvent(activity, "8105");
            return null;
        }

        // Discards heads the SDK no longer reports ready until a ready one is found or the queue
        // empties; discarded ads are not put back.
        do {
            if (!cachedAds.isEmpty()) {
                ad = cachedAds.remove(0);
            } else {
                ad = null;
            }
        } while (ad != null && !ad.isReady());

        if (ad == null) {

            EventTracker.logEvent(activity, "8182");
        } else {

            EventTracker.logEvent(activity, "4411");
        }

        return ad;
    }

    /**
     * Returns null when the tags are missing or empty, when they contain abmKsp, or when reading
     * them throws.
     */
    public String nextPlacement(Activity activity) {
        try {
            List<String> list = AdConfig.getRewardedTags(activity);
            if (list != null && !list.isEmpty()) {
                if (list.contains("abmKsp")) {
                    return null;
                }

                // starts at a random position, then rotates through the list
                if (rotationIndex > list.size()) {
                    rotationIndex = new Random().nextInt(list.size());
                }

                // Example with three tags: a random start of 2 fails 3 < 3 and wraps to 0, so
                // list.get(0) is returned. A list that has shrunk to the stored index's size also
                // wraps to 0 here.
                if (rotationIndex + 1 < list.size()) {
                    rotationIndex += 1;
                } else {
                    rotationIndex = 0;
                }

                return list.get(rotationIndex);
            }
        } catch (Exception e) {
        }

        return null;
    }

    public void addAd(MoPubRewardedAd ad) {
        try {
            // An instance already in the queue is not added again.
            if (!cachedAds.contains(ad)) {
                synchronized (cachedAds) {
                    cachedAds.add(ad);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * seconds above zero posts message 31 with that delay unless one is already pending, in which
     * case this request and its activity are dropped; zero or less runs preload at once on the
     * calling thread.
     */
    public void schedulePreload(Activity activity, int seconds) {
        if (seconds > 0) {
            if (null != handler && !handler.hasMessages(31)) {
                Message message = Message.obtain();
                message.what = 31;
                message.obj = activity;

                handler.sendMessageDelayed(message,
                        TimeUnit.SECONDS.toMillis(seconds));
            }
        } else {
            preload(activity);
        }
    }
}
