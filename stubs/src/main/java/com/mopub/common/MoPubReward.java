package com.mopub.common;

/**
 * Stand-in for the reward MoPub hands over when a rewarded ad completes.
 */
public class MoPubReward {
}
