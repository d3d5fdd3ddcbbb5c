/*
 * Base ad: show() calls release(), destroy() calls close(), and getAdType() returns getType();
 * click() does nothing unless overridden.
 */
package com.synovan.ads;

public abstract class AdController {

    public abstract int getType();

    public abstract void release();

    public abstract void close();

    public void show() {
        release();
    }

    public void destroy() {
        close();
    }

    public int getAdType() {
        return getType();
    }

    public void click() {
    }
}
