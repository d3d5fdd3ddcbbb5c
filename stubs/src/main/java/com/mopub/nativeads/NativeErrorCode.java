package com.mopub.nativeads;

/**
 * Stand-in for MoPub's native ad error codes.
 */
public enum NativeErrorCode {
    NETWORK_NO_FILL(3);

    private final int intCode;

    NativeErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
