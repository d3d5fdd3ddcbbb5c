package nice.dualcablecolumn.individualcoaching.flexorcarpiradialis;

/**
 * The game's banner listener, handed in to RehandExerciseWView.
 */
public interface MakeCableCrosslListener {
    void onAdLoadFailed(String message);

    void onAdDisplayFailed(String message);
}
