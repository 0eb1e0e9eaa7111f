/*
 * Drives the movie player's play/pause button and its end-of-content state. When a film reaches
 * its end, or the series view model reports SERIAL_ENDED, the button becomes a replay icon and the
 * next-media control is disabled. Films detect their end from player state changes; series detect
 * it only from the serial status. Every press publishes the resulting playing status to the player
 * view model.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels;

import androidx.lifecycle.Observer;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.stream.data.StreamData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.ArchiveButtonModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.LiveData.SerialStatusEnum;

public class ArchiveButtonModelMovie extends ArchiveButtonModelBase {
    private final boolean isSerial;

    private boolean isEnded;

    public ArchiveButtonModelMovie(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData, boolean isSerial) {
        super(playerControlViews, videoPlayerData);
        this.isSerial = isSerial;
    }

    @Override
    public void init() {
        super.init();
        playerControlViews.getmPauseButton().setOnClickListener(view -> {
            // In the ended state a press replays from position 0 and restores normal controls
            // through changePlayStatus(false); otherwise it toggles using the base's current
            // isPlay.
            if (isEnded) {
                playerControlViews.getPlayerView().getPlayer().seekTo(0);
                isEnded = false;
                changePlayStatus(false);
            } else {
                changePlayStatus(isPlay);
            }
            videoPlayerData.getPlayerViewModel().getPlayingChangeLiveData().setPlayingStatus(isPlay);
        });

        videoPlayerData.getMegogoViewModel().getStreamLiveData().observe(videoPlayerData.getLifecycleOwner(), streamDataObserver);
        videoPlayerData.getSerialPlayViewModel().getSerialStatusLiveData().observe(videoPlayerData.getLifecycleOwner(), serialStatusObserver);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Series skip the film end check because their end arrives through the serial status
        // observer instead.
        if (!isSerial) {
            changeMovieState(playWhenReady, playbackState);
        }

        // 2 = buffering
        if (isEnded && playbackState == 2) {
            // Buffering again after the end means playback has restarted, so the ended state is
            // cleared and the controls are restored.
            isEnded = false;
            changePlayStatus(false);
        }
    }

    @Override
    protected void changePlayStatus(boolean isPlay) {
        // While ended, the next-media control is dimmed to 0.3 alpha and disabled, the button
        // shows the refresh icon, and not-playing is published regardless of isPlay.
        if (isEnded) {
            playerControlViews.getMediaRight().setEnabled(false);
            playerControlViews.getMediaRight().setAlpha(0.3f);
            playerControlViews.getmPauseButton().setImageResource(R.drawable.ic_refresh_48dp);
            videoPlayerData.getPlayerViewModel().getPlayingChangeLiveData().setPlayingStatus(false);
        } else {
            playerControlViews.getMediaRight().setEnabled(true);
            playerControlViews.getMediaRight().setAlpha(1f);
            super.changePlayStatus(isPlay);
        }
    }

    @Override
    public void destroy() {
        // Observers are removed before the base teardown runs.
        videoPlayerData.getMegogoViewModel().getStreamLiveData().removeObserver(streamDataObserver);
        videoPlayerData.getSerialPlayViewModel().getSerialStatusLiveData().removeObserver(serialStatusObserver);
        super.destroy();
    }

    private void changeMovieState(boolean playWhenReady, int playbackState) {
        // 4 = ended
        if (playbackState == 4) {
            // Marks the content as ended and redraws the button; a later play-when-ready while
            // ended clears the state again.
            isEnded = true;
            changePlayStatus(isPlay);
        } else if (playWhenReady && isEnded) {
            isEnded = false;
            changePlayStatus(false);
        }
    }

    private final Observer<StreamData> streamDataObserver = streamData -> {
        if (streamData.isSuccess()) {
            // Only successful stream loads reach setCorrectView; failed ones leave the views as
            // they are.
            setCorrectView(true);
        }
    };

    private final Observer<SerialStatusEnum> serialStatusObserver = serialStatusEnum -> {
        if (serialStatusEnum == SerialStatusEnum.SERIAL_ENDED) {
            this.isEnded = true;
            changePlayStatus(isPlay);
        }
    };
}
