/*
 * Plays TV channels locally with ExoPlayer from HLS sources. getPathVideo picks the URL: a
 * sound-only path, a live path (CDN or normal) or an archive playlist for the current programme.
 * Observers on the player and telecast view models rebuild the source on channel changes, archive
 * selection, recreate requests and status transitions. Local playback stops while a Cast status is
 * active and reloads when it ends. When an archive stream finishes, the position from
 * PositionPlayGenerator.telecastEnded is published as a telecast-ended event. dataSourceFactory
 * must be set through createDataSourceFactory before initPlayer builds the first source.
 * destroyPlayer undoes what initPlayer registers.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.player;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.lifecycle.Observer;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.PositionPlayGenerator;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.ArchivePlayData;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.UiStatusData;

public class PlayerModelTV extends PlayerModelBase {

    /**
     * Read from preferences in initPlayer; selects the CDN live path.
     */
    private boolean isHighStability;
    /**
     * Previous UI status seen by playerStatusObserver, used to detect transitions.
     */
    private UiStatusEnum.PlayerStatus lastStatus = UiStatusEnum.PlayerStatus.DEFAULT;

    protected EpgViewData epgViewData;

    /**
     * Entering a cast status stops and resets the local player. Leaving a cast status for any
     * status but LOCKED reloads the source. Switching into or out of ONLY_SOUND reloads it too,
     * unless either side is LOCKED, because getPathVideo picks a different URL. Example:
     * lastStatus ONLY_SOUND and new DEFAULT reach the third branch and reload the video path.
     * lastStatus is updated after every event, whichever branch ran.
     */
    private final Observer<UiStatusData> playerStatusObserver = data -> {
        if (data.getPlayerStatus() == UiStatusEnum.PlayerStatus.CAST || data.getPlayerStatus() == UiStatusEnum.PlayerStatus.CAST_ARCHIVE) {
            player.stop(true);
        } else if ((lastStatus == UiStatusEnum.PlayerStatus.CAST || lastStatus == UiStatusEnum.PlayerStatus.CAST_ARCHIVE) &&
                data.getPlayerStatus() != UiStatusEnum.PlayerStatus.LOCKED) {
            changeMediaSource();
        } else if (data.getPlayerStatus() != UiStatusEnum.PlayerStatus.LOCKED &&
                (data.getPlayerStatus() == UiStatusEnum.PlayerStatus.ONLY_SOUND || lastStatus == UiStatusEnum.PlayerStatus.ONLY_SOUND) &&
                lastStatus != UiStatusEnum.PlayerStatus.LOCKED) {
            changeMediaSource();
        }
        String playerStatus = String.valueOf(data.getPlayerStatus());
        LogEvent.logInfoPlayer(PlayerModelTV.class,"playerStatusObserver value:" + playerStatus);

        lastStatus = data.getPlayerStatus();
    };

    /**
     * While casting, channel changes are handled by the cast model, so the local source is left
     * alone.
     */
    private final Observer<Long> changeChannelObserver = value -> {
        if (lastStatus != UiStatusEnum.PlayerStatus.CAST && lastStatus != UiStatusEnum.PlayerStatus.CAST_ARCHIVE) {
            changeMediaSource();
            LogEvent.logInfoPlayer(PlayerModelTV.class,"changeChannelObserver: true, changed mediaSource");
        } else {
            LogEvent.logInfoPlayer(PlayerModelTV.class,"changeChannelObserver: false, do nothing");
        }
    };

    /**
     * Reloads on every archive selection, whatever the current status.
     */
    private final Observer<ArchivePlayData> telecastChangedObserver = data -> {
        changeMediaSource();
        LogEvent.logInfoPlayer(PlayerModelTV.class,"telecastChangedObserver: changeMediaSource");
    };

    /**
     * Returns early only for a live telecast while the last status is neither ARCHIVE nor PIP.
     * Otherwise it reloads the source and resets the status to DEFAULT. So an ended archive in
     * ARCHIVE status, or any non-live telecast, always goes back to DEFAULT.
     */
    private final Observer<ArchivePlayData> telecastEndedObserver = new Observer<ArchivePlayData>() {
        @Override
        public void onChanged(ArchivePlayData data) {
            if (epgViewData.isTelecastOnline() && (lastStatus != UiStatusEnum.PlayerStatus.ARCHIVE) &&
                    lastStatus != UiStatusEnum.PlayerStatus.PIP) return;
            changeMediaSource();
            videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(UiStatusEnum.PlayerStatus.DEFAULT);
            LogEvent.logInfoPlayer(PlayerModelTV.class,"telecastEndedObserver: true, changeMediaSource to default");
        }
    };

    /**
     * Resumes playback whatever value arrives; the value is only logged.
     */
    private final Observer<Boolean> pipEnableObserver = isEnabled -> {
        player.setPlayWhenReady(true);
        String state = String.valueOf(isEnabled);
        LogEvent.logInfoPlayer(PlayerModelTV.class,"pipEnableObserver: " + state);
    };

    /**
     * Rebuilds the source unconditionally, using the current getPathVideo result.
     */
    private final Observer<Long> recreatePlayerObserver = value -> {
        changeMediaSource();
        String changeMedia = String.valueOf(value);
        LogEvent.logInfoPlayer(PlayerModelTV.class,"recreatePlayerObserver: changeMedia:" + changeMedia);
    };

    public PlayerModelTV(PlayerView playerView, VideoPlayerData videoPlayerData, EpgViewData epgViewData) {
        super(playerView, videoPlayerData);
        this.videoPlayerData = videoPlayerData;
        this.epgViewData = epgViewData;
    }

    @Override
    public void initPlayer(Context context) {
        super.initPlayer(context);
        // Read before the first getPathVideo call so the first live source already honours the
        // setting.
        isHighStability = PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean(context.getString(R.string.pref_key_stability), false);
        setObservers();

        MediaSource mediaSource = new HlsMediaSource
                .Factory(dataSourceFactory)
                .setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory())
                .createMediaSource(Uri.parse(getPathVideo()));
        player.setPlayWhenReady(true);
        player.prepare(mediaSource);
        // Needed for onPlayerStateChanged to receive STATE_ENDED.
        player.addListener(this);
    }

    @Override
    public void destroyPlayer() {
        // Removes the listener and the same six observers that setObservers registers.
        super.destroyPlayer();
        player.removeListener(this);
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().removeObserver(playerStatusObserver);
        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().removeObserver(changeChannelObserver);
        videoPlayerData.getTelecastViewModel().getArchivePlayLiveData().removeObserver(telecastChangedObserver);
        videoPlayerData.getPlayerViewModel().getEnablePipLifeData().removeObserver(pipEnableObserver);
        videoPlayerData.getPlayerViewModel().getRecreatePlayerLiveData().removeObserver(recreatePlayerObserver);
        videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData().removeObserver(telecastEndedObserver);
    }

    @Override
    public void createDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter) {
        // Every request carries the app's user agent and x-lime headers with screen density,
        // width, height in pixels and the application id. DefaultDataSourceFactory wraps the HTTP
        // factory so that non-HTTP URIs are handled as well.
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(HttpRequest.getInstance().getUserAgent().toString());
        httpDataSourceFactory.getDefaultRequestProperties().set("x-lime-subs", "1");
        httpDataSourceFactory.getDefaultRequestProperties().set("x-lime-dpi", String.valueOf(context.getResources().getDisplayMetrics().density));
        httpDataSourceFactory.getDefaultRequestProperties().set("x-lime-width", String.valueOf(context.getResources().getDisplayMetrics().widthPixels));
        httpDataSourceFactory.getDefaultRequestProperties().set("x-lime-height", String.valueOf(context.getResources().getDisplayMetrics().heightPixels));
        httpDataSourceFactory.getDefaultRequestProperties().set("x-lime-app", "tv.alnera.limepremium");

        dataSourceFactory = new DefaultDataSourceFactory(context, null, httpDataSourceFactory);
    }

    private void setObservers() {
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().observe(videoPlayerData.getLifecycleOwner(), playerStatusObserver);
        videoPlayerData.getTelecastViewModel().getArchivePlayLiveData().observe(videoPlayerData.getLifecycleOwner(), telecastChangedObserver);
        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().observe(videoPlayerData.getLifecycleOwner(), changeChannelObserver);
        videoPlayerData.getPlayerViewModel().getEnablePipLifeData().observe(videoPlayerData.getLifecycleOwner(), pipEnableObserver);
        videoPlayerData.getPlayerViewModel().getRecreatePlayerLiveData().observe(videoPlayerData.getLifecycleOwner(), recreatePlayerObserver);
        videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData().observe(videoPlayerData.getLifecycleOwner(), telecastEndedObserver);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the end of playback matters here. It reports the channel together with the day and
        // position computed from epgViewData.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            PositionPlayGenerator.PositionPlay currentPositionPlay = PositionPlayGenerator.telecastEnded(epgViewData);
            videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData().archiveEnded
                    (epgViewData.getChannelId(), currentPositionPlay.playingProgramDay, currentPositionPlay.playingProgramPos);
        }
    }

    /**
     * Builds the source the same way as initPlayer, but getPathVideo is evaluated again, so the
     * current status, channel and programme decide the URL.
     */
    private void changeMediaSource() {
        MediaSource mediaSource = new HlsMediaSource
                .Factory(dataSourceFactory)
                .setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory())
                .createMediaSource(Uri.parse(getPathVideo()));
        player.setPlayWhenReady(true);
        player.prepare(mediaSource);
    }

    @Override
    public String getPathVideo() {
        final long channelId = epgViewData.getChannelId();
        // When the channel has no sound path, the status falls back to DEFAULT and the code falls
        // through to the video paths below.
        if (videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum() == UiStatusEnum.PlayerStatus.ONLY_SOUND) {
            if (!VideoScreenControllerTV.getChannel(channelId).getSoundPath().equals("")) {
                return VideoScreenControllerTV.getChannel(channelId).getSoundPath();
            } else {
                videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(UiStatusEnum.PlayerStatus.DEFAULT);
            }
        }

        if (epgViewData.isTelecastOnline()) {
            if (isHighStability) {
                return VideoScreenControllerTV.getChannel(channelId).getLivePathCDN();
            } else {
                return VideoScreenControllerTV.getChannel(channelId).getLivePath();
            }
        } else if (epgViewData.getCurrentEpg() != null) {
            // Duration is end minus begin in seconds, narrowed to int. For example, begin 5000 and
            // end 8600 give "index-5000-3600.m3u8" appended to the archive path.
            int duration = (int) (epgViewData.getCurrentEpg().getEnd() - epgViewData.getCurrentEpg().getBegin());
            return VideoScreenControllerTV.getChannel(channelId).getArchivePath() + "index-" + epgViewData.getCurrentEpg().getBegin() + "-" + duration + ".m3u8";
        } else {
            // With neither a live telecast nor a current programme, the literal text "null" is
            // returned as the path.
            return "null";
        }
    }

}
