/*
 * Posted after a successful load; it continues the chain with the next placement left in the
 * listener's list.
 */
package com.selsavex.ads.reward.cache;

class RetryOnLoadSuccess implements Runnable {

    final LoadListener loadListener;

    RetryOnLoadSuccess(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void run() {
        loadListener.cache.loadFromList(loadListener.activity, loadListener.list);
    }
}
