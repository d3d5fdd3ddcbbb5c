package com.mopub.mobileads;

/**
 * Stand-in for MoPub's ad error codes.
 */
public enum MoPubErrorCode {
    NO_FILL(1),
    VIDEO_NOT_AVAILABLE(2);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
