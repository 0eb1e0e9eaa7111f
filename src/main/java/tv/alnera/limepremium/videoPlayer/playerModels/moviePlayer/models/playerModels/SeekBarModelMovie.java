/*
 * Keeps the movie seek bar, measured in seconds, in step with the player. The duration starts from
 * the playlist item, episode changes replace it, and the first STATE_READY after each successful
 * stream result takes the player's own duration. setSeekBar applies a duration to the bar maximum
 * and the end label. A timer ticks every second and posts to a handler that moves the bar unless
 * the user is dragging, and releasing the thumb seeks the player. When playback ends, the serial
 * view model is asked to load the next episode.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels;

import android.os.Handler;
import android.widget.SeekBar;

import androidx.lifecycle.Observer;

import com.google.android.exoplayer2.Player;

import java.util.Timer;
import java.util.TimerTask;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.stream.data.StreamData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.SeekBarModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.SerialPlayData;
import tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.LiveData.SerialStatusEnum;

public class SeekBarModelMovie extends SeekBarModelBase {
    /**
     * Duration in whole seconds; it sets the bar maximum.
     */
    private long durationSec;
    /**
     * Stays false until the player has reported a duration for the current stream. Each successful
     * stream result resets it, so the next READY state reads the duration again.
     */
    private boolean durationSet = false;
    private PlaylistItem playlistItem;

    private final Observer<StreamData> streamDataObserver = streamData -> {
        if (streamData.isSuccess()) {
            durationSet = false;
            // Until the player is ready, the bar uses the duration from the playlist item or the
            // last episode.
            setSeekBar(durationSec);
        }
    };

    private final Observer<SerialPlayData> serialPlayDataObserver = new Observer<SerialPlayData>() {
        @Override
        public void onChanged(SerialPlayData serialPlayData) {
            // This only stores the duration; the bar picks it up on the next successful stream
            // result.
            durationSec = serialPlayData.getCurrentEpisode().getDuration();
        }
    };

    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            if (playbackState == Player.STATE_READY && !durationSet) {
                // getDuration is in milliseconds and integer division drops the rest, so 5,400,500
                // ms becomes 5400 s.
                durationSec = playerControlViews.getPlayerView().getPlayer().getDuration() / 1000;
                durationSet = true;
                updateSeekBar();
            }

            // This fires on every transition to ENDED, asking for the next episode each time.
            if (playbackState == Player.STATE_ENDED) {
                videoPlayerData.getSerialPlayViewModel().getSerialStatusLiveData().setSerialStatus(
                        SerialStatusEnum.NEED_LOAD_NEXT_EPISODE);
            }
        }
    };

    public SeekBarModelMovie(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData, PlaylistItem playlistItem) {
        super(playerControlViews, videoPlayerData);
        durationSec = playlistItem.getDurationSec();
    }

    @Override
    public void init() {
        super.init();
        videoPlayerData.getSerialPlayViewModel().getEpisodePlayLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), serialPlayDataObserver);
        videoPlayerData.getMegogoViewModel().getStreamLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), streamDataObserver);
        playerControlViews.getPlayerView().getPlayer().addListener(playerListener);
    }

    @Override
    protected void initUi() {
        setSeekBar(durationSec);
        // The Handler binds to the looper of the thread calling initUi. The timer's task runs on
        // the Timer's own thread, so bar updates are posted through this handler.
        handler = new Handler();
        timer = new Timer();
        startTimer();
        playerControlViews.getSeekBar().setOnSeekBarChangeListener(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        videoPlayerData.getMegogoViewModel().getStreamLiveData().removeObserver(streamDataObserver);
        videoPlayerData.getSerialPlayViewModel().getEpisodePlayLiveData().removeObserver(serialPlayDataObserver);
        playerControlViews.getPlayerView().getPlayer().removeListener(playerListener);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The current position is formatted against seekStop, the end label, so both labels share
        // one format.
        playerControlViews.getSeekStart().setText(generateTime(seekBar.getProgress(), seekStop));
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        playerControlViews.getSeekBar().setProgress(seekBar.getProgress());
        // The bar holds seconds and seekTo takes milliseconds, so a progress of 125 seeks to
        // 125000 ms.
        playerControlViews.getPlayerView().getPlayer().seekTo(seekBar.getProgress() * 1000);
        super.onStopTrackingTouch(seekBar);
    }

    private void startTimer() {
        // No initial delay, then a period of 1000 ms. The player position in milliseconds is
        // reduced to whole seconds for the bar.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    if (!fromUser) {
                        playerControlViews.getSeekBar().setProgress((int) playerControlViews.getPlayerView()
                                .getPlayer().getCurrentPosition() / 1000);
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * The bar maximum is cast to int seconds, and the start label is reset to zero against the new
     * end label.
     */
    private void setSeekBar(long durSec) {
        playerControlViews.getSeekBar().setMax((int) durSec);
        seekStop = generateTime(durSec);
        playerControlViews.getSeekStart().setText(generateTime(0L, seekStop));
    }
}
