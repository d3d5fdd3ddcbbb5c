/*
 * Posted after a failed load; it continues the chain with the next placement left in the
 * listener's list.
 */
package com.selsavex.ads.reward.cache;

class RetryOnLoadFailed implements Runnable {

    final LoadListener loadListener;

    RetryOnLoadFailed(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void run() {
        loadListener.cache.loadFromList(loadListener.activity, loadListener.list);
    }
}
