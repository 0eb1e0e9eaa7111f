/*
 * Routes player UI state from the player view model's live data into the movie-specific visibility
 * helper. Two observers are registered in setChangeViewListener: one reacts to the player status
 * (DEFAULT, LOCKED, PIP, CAST, HIDDEN), the other to orientation. They share the inherited
 * uiStatusEnum field. The orientation observer writes it, and the status observer passes it to the
 * helper, so each status is applied with whatever orientation the field last held.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.visibility;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.VisibilitiesModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.UiStatusData;

public class VisibilitiesModelMovie extends VisibilitiesModelBase {
    /**
     * Built in the constructor from the same PlayerControlViews given to the base class, so both
     * change the same view instances.
     */
    private VisibilityHelperMovie visibilityHelperMovie;

    /**
     * Stores the status in the inherited playerStatus field before branching. Any status other
     * than these five only updates the field. DEFAULT, LOCKED and CAST also reapply the
     * orientation state from uiStatusEnum.
     */
    private final Observer<UiStatusData> playerUiStatusDataObserver = uiStatusData -> {
        playerStatus = uiStatusData.getPlayerStatus();
        if (uiStatusData.getPlayerStatus() == UiStatusEnum.PlayerStatus.DEFAULT) {
            visibilityHelperMovie.changeDefaultVisibilities(uiStatusEnum);
        } else if (uiStatusData.getPlayerStatus() == UiStatusEnum.PlayerStatus.LOCKED) {
            visibilityHelperMovie.changeLockButtonVisibilities(uiStatusEnum);
        } else if (uiStatusData.getPlayerStatus() == UiStatusEnum.PlayerStatus.PIP) {
            visibilityHelperMovie.changePIPVisibilities();
        } else if (uiStatusData.getPlayerStatus() == UiStatusEnum.PlayerStatus.CAST) {
            visibilityHelperMovie.changeCastVisibilities(uiStatusEnum);
        } else if (uiStatusData.getPlayerStatus() == UiStatusEnum.PlayerStatus.HIDDEN) {
            visibilityHelperMovie.changeHiddenVisibility();
        }
    };

    /**
     * Saves the orientation first so later status changes reuse it. It then refreshes only the
     * controller, lock button and fullscreen icon, leaving the other per-status views as they are.
     */
    private final Observer<UiStatusData> orientationUiStatusDataObserver = uiStatusData -> {
        uiStatusEnum = uiStatusData.getUiStatusEnum();
        visibilityHelperMovie.setOrientationChangeVisibilities(uiStatusEnum);
    };

    public VisibilitiesModelMovie(VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews) {
        super(videoPlayerData, playerControlViews);
        visibilityHelperMovie = new VisibilityHelperMovie(playerControlViews);
    }

    @Override
    public void setChangeViewListener(LifecycleOwner lifecycleOwner) {
        // The base class registers its listeners before the movie observers are added.
        super.setChangeViewListener(lifecycleOwner);
        // Both observations are tied to lifecycleOwner and stop when it is destroyed. Status is
        // registered before orientation, so a value already held by both LiveData objects may
        // reach the status observer before uiStatusEnum is updated.
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().observe(lifecycleOwner, playerUiStatusDataObserver);
        videoPlayerData.getPlayerViewModel().getUiOrientationLiveData().observe(lifecycleOwner, orientationUiStatusDataObserver);
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
