package com.mopub.common;

/**
 * Stand-in for MoPub's SDK initialization listener.
 */
public interface SdkInitializationListener {
    void onInitializationFinished();
}
