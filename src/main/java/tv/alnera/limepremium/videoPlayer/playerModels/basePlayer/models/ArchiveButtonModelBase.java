/*
 * Drives the player's transport controls: init sets the two skip buttons to jump ten seconds back
 * or forward and observes three view model LiveData streams, and destroy removes the player
 * listener and those observers. The isPlay flag holds the intended play state; the playing-change
 * stream sets it, fragment lifecycle changes flip it and apply it to the player, and each UI
 * status update redraws the pause button from it. The player view must already hold a player when
 * init and destroy run.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models;

import androidx.lifecycle.Observer;

import com.google.android.exoplayer2.Player;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.FragmentLifeCycleStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.UiStatusData;

public abstract class ArchiveButtonModelBase implements Player.EventListener {

    protected VideoPlayerData videoPlayerData;
    protected boolean isPlay = true;
    protected PlayerControlViews playerControlViews;

    public ArchiveButtonModelBase(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
        this.playerControlViews = playerControlViews;
        this.videoPlayerData = videoPlayerData;
    }

    public void init() {
        playerControlViews.getMediaLeft().setOnClickListener(v -> {
            // Seeks 10000 ms back, then reads the position again for the seek bar, which works in
            // whole seconds: 65000 ms becomes a seek to 55000 and progress 55.
            playerControlViews.getPlayerView().getPlayer().seekTo(playerControlViews.getPlayerView().getPlayer().getCurrentPosition() - 10000L);
            playerControlViews.getSeekBar().setProgress((int) (playerControlViews.getPlayerView().getPlayer().getCurrentPosition() / 1000));
        });

        playerControlViews.getMediaRight().setOnClickListener(v -> {
            playerControlViews.getPlayerView().getPlayer().seekTo(playerControlViews.getPlayerView().getPlayer().getCurrentPosition() + 10000L);
            playerControlViews.getSeekBar().setProgress((int) (playerControlViews.getPlayerView().getPlayer().getCurrentPosition() / 1000));
        });

        playerControlViews.getPlayerView().getPlayer().addListener(this);
        videoPlayerData.getPlayerViewModel().getFragmentLifeCycleStatusEnumLiveData().observe(videoPlayerData.getLifecycleOwner(), lifeCycleStatusEnumObserver);
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().observe(videoPlayerData.getLifecycleOwner(), uiStatusDataObserver);
        videoPlayerData.getPlayerViewModel().getPlayingChangeLiveData().observe(videoPlayerData.getLifecycleOwner(), playingChangeObserver);
    }

    private final Observer<FragmentLifeCycleStatusEnum> lifeCycleStatusEnumObserver = flcse -> {
        // In ONLY_SOUND mode lifecycle changes leave playback alone; otherwise ON_PAUSE pauses and
        // every other lifecycle value resumes playback.
        if (videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum() != UiStatusEnum.PlayerStatus.ONLY_SOUND) {
            changePlayStatus(flcse == FragmentLifeCycleStatusEnum.ON_PAUSE);
        }
        String value = String.valueOf(flcse);
        LogEvent.logInfoPlayer(ArchiveButtonModelBase.class, "lifeCycleStatusEnumObserver, value:" + value);
    };

    private final Observer<UiStatusData> uiStatusDataObserver = data -> {
        // The data is only logged; the icon is redrawn from the current isPlay flag.
        setCorrectView(isPlay);
        String value = String.valueOf(data.getPlayerStatus());
        LogEvent.logInfoPlayer(ArchiveButtonModelBase.class, "chagePlayerStatus, value:" + value);
    };

    /**
     * Only records the flag; the icon and the player are updated later by the other observers.
     */
    private final Observer<Boolean> playingChangeObserver = aBoolean -> isPlay = aBoolean;


    protected void changePlayStatus(boolean isPause) {
        // changeView must run first because it sets isPlay, which is then applied as
        // playWhenReady.
        changeView(isPause);
        playerControlViews.getPlayerView().getPlayer().setPlayWhenReady(isPlay);
    }

    private void changeView(boolean isPause) {
        if (isPause) {
            playerControlViews.getmPauseButton().setImageResource(R.drawable.ic_play_arrow_48);
            isPlay = false;
        } else {
            playerControlViews.getmPauseButton().setImageResource(R.drawable.ic_pause_48);
            isPlay = true;
        }
    }

    /**
     * The parameter shadows the field; a playing state shows the pause icon and a paused one shows
     * the play icon.
     */
    protected void setCorrectView(boolean isPlay) {
        if (isPlay) {
            playerControlViews.getmPauseButton().setImageResource(R.drawable.ic_pause_48);
        } else {
            playerControlViews.getmPauseButton().setImageResource(R.drawable.ic_play_arrow_48);
        }
    }

    public void destroy() {
        // The skip buttons' click listeners set in init stay in place.
        playerControlViews.getPlayerView().getPlayer().removeListener(this);
        videoPlayerData.getPlayerViewModel().getFragmentLifeCycleStatusEnumLiveData().removeObserver(lifeCycleStatusEnumObserver);
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().removeObserver(uiStatusDataObserver);
        videoPlayerData.getPlayerViewModel().getPlayingChangeLiveData().removeObserver(playingChangeObserver);
    }
}
