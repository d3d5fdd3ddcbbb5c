/*
 * Runnable posted after a preload attempt succeeds; it makes the pool load the queue's next
 * placement.
 */
package com.selsavex.ads.nativecache;

class LoadSuccessTask implements Runnable {
    final PreloadListener listener;

    LoadSuccessTask(PreloadListener preloadListener) {
        this.listener = preloadListener;
    }

    @Override
    public void run() {
        listener.owner.loadFromQueue(listener.activity,listener.list);
    }
}
