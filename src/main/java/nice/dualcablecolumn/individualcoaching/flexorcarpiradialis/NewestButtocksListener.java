package nice.dualcablecolumn.individualcoaching.flexorcarpiradialis;

/**
 * The game's interstitial listener, handed in to OtaryTorsoMachiAdapter.
 */
public interface NewestButtocksListener {
    void onAdDisplay();

    void onAdDisplayFailed(String message);

    void onAdClick();

    void onAdClosed();

    void onAdLoadFailed(String message);
}
