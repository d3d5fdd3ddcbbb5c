/*
 * Runnable posted after a preload attempt fails; it makes the pool load the queue's next
 * placement.
 */
package com.selsavex.ads.nativecache;

class LoadFailureTask implements Runnable {
    final PreloadListener listener;

    LoadFailureTask(PreloadListener preloadListener) {
        this.listener = preloadListener;
    }

    @Override
    public void run() {
        listener.owner.loadFromQueue(listener.activity,listener.list);
    }
}
