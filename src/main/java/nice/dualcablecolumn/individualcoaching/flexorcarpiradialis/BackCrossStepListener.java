package nice.dualcablecolumn.individualcoaching.flexorcarpiradialis;

/**
 * The game's rewarded-ad listener, handed in to Squat.
 */
public interface BackCrossStepListener {
    void onAdLoaded();

    void onAdLoadFailed(String message);

    void onAdDisplay();

    void onAdDisplayFailed(String message);

    void onAdClick();

    void onAdClosed();
}
