/*
 * Base for watch-time analytics: it records when the last periodic watch happened, runs a
 * 30-second repeating Timer that calls sendWatch, and reacts to playing-state, picture-in-picture,
 * cast and player-error events by cancelling the timer and sending start or last-watch events.
 * init must run before destroy, since it attaches the player error listener and the playing-state
 * observer that destroy removes. Concrete subclasses supply sendStartPlaying and initWatchData.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.analytics;

import androidx.lifecycle.Observer;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

import java.util.Timer;
import java.util.TimerTask;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.cast.ChromeCastModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.analitycs.CastThisButtonCallBack;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.analitycs.PipAnalyticsCallBack;

public abstract class WatchingAnalyticsModelBase implements WatchingAnalytics, PipAnalyticsCallBack, CastThisButtonCallBack {

    /**
     * Set true whenever an existing timer is cancelled and false when startTimer builds a new one.
     */
    protected boolean isTimerDestroyed = false;

    protected ChromeCastModelBase chromeCastModelBase;
    /**
     * Written by the Timer thread through sendWatch and read on other threads; volatile makes each
     * write visible across them. 0 means nothing sent yet.
     */
    protected volatile long lastWatchingSent;

    /**
     * Any change of playing state cancels the periodic timer; only a switch to playing also sends
     * a start event.
     */
    protected final Observer<Boolean> playingChangeObserver = aBoolean -> {
        if (aBoolean) {
            cancelTimer();
            sendStartPlaying();
        } else {
            cancelTimer();
        }
    };

    private Timer timer;

    private PlayerControlViews playerControlViews;

    protected final VideoPlayerData videoPlayerData;

    public WatchingAnalyticsModelBase(VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews) {
        this.videoPlayerData = videoPlayerData;
        this.playerControlViews = playerControlViews;
    }

    private final Player.EventListener playerErrorListener = new Player.EventListener() {

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            sendLastWatch();
        }
    };

    public void init(ChromeCastModelBase chromeCastModelBase) {
        this.chromeCastModelBase = chromeCastModelBase;
        playerControlViews.getPlayerView().getPlayer().addListener(playerErrorListener);
        videoPlayerData.getPlayerViewModel().getPlayingChangeLiveData().observe(videoPlayerData.getLifecycleOwner(), playingChangeObserver);
    }

    public void destroy() {
        videoPlayerData.getPlayerViewModel().getPlayingChangeLiveData().removeObserver(playingChangeObserver);
        playerControlViews.getPlayerView().getPlayer().removeListener(playerErrorListener);
        cancelTimer();
    }

    @Override
    public void stopWatchingPip() {
        sendLastWatch();
    }

    @Override
    public void startWatchingPip() {
        sendLastWatch();
        sendStartPlaying();
    }

    @Override
    public void sendWatch() {
        lastWatchingSent = System.currentTimeMillis();
    }

    @Override
    public void sendLastWatch() {
        long now = System.currentTimeMillis();
        // Repeats the watch only when one was recorded within the last 30 s: sent 12 s ago gives
        // 12,000 < 30,000 and resends; 45 s ago, or never (0), skips straight to cancelling.
        if (lastWatchingSent != 0 && now - lastWatchingSent < 30 * 1000) {
            sendWatch();
        }
        cancelTimer();
    }

    @Override
    public void startTimer() {
        cancelTimer();
        isTimerDestroyed = false;

        // A cancelled java.util.Timer cannot be scheduled again, so each start builds a new one;
        // the first tick comes after 30 s, then every 30 s.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendWatch();
            }
        }, 30 * 1000, 30 * 1000);
    }

    @Override
    public void cancelTimer() {
        if (timer != null) {
            isTimerDestroyed = true;
            timer.cancel();
        }
    }

    @Override
    public void castThisButtonClicked() {
        cancelTimer();
        sendStartPlaying();
    }

    public CastThisButtonCallBack getCastThisButtonCallBack() {
        return this;
    }

    public PipAnalyticsCallBack getPipCallBack() {
        return this;
    }
}
