/*
 * Drives HLS playback of a movie or episode stream in response to view model LiveData. Stream
 * results supply the URL kept in pathVideo, UI status changes record whether playback is cast
 * elsewhere or hidden, recreate requests rebuild the source, and episode changes stop a hidden
 * player. All four observers share lastStatus and pathVideo, and every path that starts playback
 * goes through setMediaSource. initPlayer registers the observers after the base initialisation,
 * and destroyPlayer removes them before calling the base teardown.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.Observer;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.stream.data.StreamData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.SerialPlayData;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum.PlayerStatus;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.UiStatusData;

public class PlayerModelMovie extends PlayerModelBase {
    private VideoPlayerData videoPlayerData;
    /**
     * Holds the URL of the last successful stream result, returned by getPathVideo and used by
     * every setMediaSource call.
     */
    private String pathVideo = "";
    /**
     * Null until the first UI status arrives. Null counts as neither CAST nor HIDDEN, so a stream
     * result that comes first starts playback at once.
     */
    private PlayerStatus lastStatus;

    private final Observer<StreamData> streamDataObserver = streamData -> {
        if (streamData.isSuccess()) {
            pathVideo = streamData.getStreamUrl();
            // The URL is stored even while cast or hidden, so a later return from CAST can play
            // the newest stream.
            if (!(lastStatus == PlayerStatus.CAST) && !(lastStatus == PlayerStatus.HIDDEN)) {
                setMediaSource();
            }
        }
    };

    /**
     * Entering CAST stops the local player and resets it. Leaving CAST for any status except
     * LOCKED re-prepares from pathVideo. lastStatus is written last, so the checks compare against
     * the previous status. For example, CAST then LOCKED plays nothing, and a later change away
     * from LOCKED does not restart either, because lastStatus is then LOCKED rather than CAST.
     */
    private final Observer<UiStatusData> uiStatusObserver = uiStatusData -> {
        if (uiStatusData.getPlayerStatus() == PlayerStatus.CAST) {
            player.stop(true);
        } else if (lastStatus == PlayerStatus.CAST) {
            if (uiStatusData.getPlayerStatus() != PlayerStatus.LOCKED) {
                setMediaSource();
            }
        }
        lastStatus = uiStatusData.getPlayerStatus();
    };

    /**
     * The emitted value is ignored; any emission, such as the error overlay's refresh button,
     * rebuilds the source from the current pathVideo.
     */
    private final Observer<Long> recreatePlayerObserver = aLong -> {
        setMediaSource();
        LogEvent.logInfoPlayer(PlayerModelMovie.class, "recreatePlayerObserver: changeMedia");
    };

    private final Observer<SerialPlayData> serialPlayDataObserver = new Observer<SerialPlayData>() {
        @Override
        public void onChanged(SerialPlayData serialPlayData) {
            // An episode change stops playback only while the player is hidden; otherwise the new
            // stream result starts it.
            if (lastStatus == PlayerStatus.HIDDEN) {
                player.stop(true);
            }
        }
    };

    public PlayerModelMovie(PlayerView playerView, VideoPlayerData videoPlayerData) {
        super(playerView, videoPlayerData);
        this.videoPlayerData = videoPlayerData;
    }

    @Override
    public void initPlayer(Context context) {
        super.initPlayer(context);
        videoPlayerData.getMegogoViewModel().getStreamLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), streamDataObserver);
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), uiStatusObserver);
        videoPlayerData.getPlayerViewModel().getRecreatePlayerLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), recreatePlayerObserver);
        videoPlayerData.getSerialPlayViewModel().getEpisodePlayLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), serialPlayDataObserver);
    }

    @Override
    public void destroyPlayer() {
        videoPlayerData.getMegogoViewModel().getStreamLiveData().removeObserver(streamDataObserver);
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().removeObserver(uiStatusObserver);
        videoPlayerData.getPlayerViewModel().getRecreatePlayerLiveData().removeObserver(recreatePlayerObserver);
        videoPlayerData.getSerialPlayViewModel().getEpisodePlayLiveData().removeObserver(serialPlayDataObserver);
        super.destroyPlayer();
    }

    @Override
    public void createDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter) {
        // The user agent is built from the app's package string and sent with each HTTP request
        // made by the factory.
        String userAgent = Util.getUserAgent(context, "tv.alnera.limepremium");
        dataSourceFactory = new DefaultDataSourceFactory(context, userAgent, bandwidthMeter);
    }

    @Override
    public String getPathVideo() {
        return pathVideo;
    }

    @Override
    public DefaultTrackSelector getTrackSelector() {
        return super.getTrackSelector();
    }

    /**
     * Each call builds a fresh source from getPathVideo. prepare replaces whatever was loaded, and
     * play-when-ready is set first so playback begins as soon as it has buffered.
     */
    private void setMediaSource() {
        HlsMediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory)
                .setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory())
                .createMediaSource(Uri.parse(getPathVideo()));

        player.setPlayWhenReady(true);
        player.prepare(videoSource);
    }
}
