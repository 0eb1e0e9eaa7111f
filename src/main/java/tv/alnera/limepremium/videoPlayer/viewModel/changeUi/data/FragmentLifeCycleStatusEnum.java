/*
 * Two fragment lifecycle points, pause and resume, sent through the player ViewModel.
 */
package tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data;

public enum FragmentLifeCycleStatusEnum {
    ON_PAUSE,
    ON_RESUME
}
