/*
 * Lists screen layout states and, in the nested PlayerStatus enum, the playback modes the player
 * UI can switch between.
 */
package tv.alnera.limepremium.videoPlayer.viewModel;

public enum UiStatusEnum {
    ORIENTATION_PORTRAIT,
    ORIENTATION_LANDSCAPE,
    ORIENTATION_UNKNOWN,
    FULLSCREEN;

    public enum PlayerStatus {
        DEFAULT,
        ONLY_SOUND,
        LOCKED,
        CAST,
        CAST_ARCHIVE,
        ARCHIVE,
        PIP,
        PIP_OLD,
        HIDDEN,
    }
}
