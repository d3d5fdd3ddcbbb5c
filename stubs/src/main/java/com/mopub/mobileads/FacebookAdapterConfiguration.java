package com.mopub.mobileads;

/**
 * Stand-in for MoPub's adapter configuration for a mediated network (its name only).
 */
public class FacebookAdapterConfiguration {
}
