/*
 * Extends the base archive button model for the TV player. The pause button toggles playback and
 * reports the resulting state to the player view model. Every archive-play event switches the view
 * with setCorrectView(true). destroy removes the archive observer that init added, after the base
 * cleanup.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels;

import androidx.lifecycle.Observer;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.ArchiveButtonModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.ArchivePlayData;

public class ArchiveButtonModelTV extends ArchiveButtonModelBase {
    private final Observer<ArchivePlayData> archivePlayDataObserver = value ->
            setCorrectView(true);

    public ArchiveButtonModelTV(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
        super(playerControlViews, videoPlayerData);
    }

    @Override
    public void init() {
        super.init();

        playerControlViews.getmPauseButton().setOnClickListener(view -> {
            // isPlay is published after changePlayStatus has run with it, so swapping these two
            // lines changes which state the view model receives.
            changePlayStatus(isPlay);
            videoPlayerData.getPlayerViewModel().getPlayingChangeLiveData().setPlayingStatus(isPlay);
        });

        videoPlayerData.getTelecastViewModel().getArchivePlayLiveData().observe(
                videoPlayerData.getLifecycleOwner(), archivePlayDataObserver
        );
    }

    @Override
    public void destroy() {
        super.destroy();

        videoPlayerData.getTelecastViewModel().getArchivePlayLiveData().removeObserver(archivePlayDataObserver);
    }
}
