/*
 * Binds the fullscreen button so that it toggles fullscreen through the orientation LiveData in
 * the player view model. It registers only a click listener, so there is no observer to remove
 * later.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public class FullScreenModel {
    private final PlayerControlViews playerControlViews;
    private final VideoPlayerData videoPlayerData;

    public FullScreenModel(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
        this.playerControlViews = playerControlViews;
        this.videoPlayerData = videoPlayerData;
    }

    public void init() {
        playerControlViews.getmFullscreenButton().setOnClickListener(view ->
                videoPlayerData.getPlayerViewModel().getUiOrientationLiveData().onToggleFullScreen()
        );
    }
}
