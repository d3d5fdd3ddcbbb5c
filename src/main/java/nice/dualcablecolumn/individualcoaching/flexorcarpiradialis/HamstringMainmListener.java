package nice.dualcablecolumn.individualcoaching.flexorcarpiradialis;

/**
 * The game's rewarded-video listener, handed in to ErextensionMostWriter.
 */
public interface HamstringMainmListener {
    void onAdDisplay();

    void onAdDisplayFailed(String message);

    void onAdClick();

    void onAdClosed();

    void onAdLoadFailed(String message);

    void onReward();
}
