package com.synovan.ads;

/**
 * The screen orientation that native ad layouts follow. AdManager sets it once at the start.
 */
public class ScreenConfig {
    public static boolean portrait = true;
}
