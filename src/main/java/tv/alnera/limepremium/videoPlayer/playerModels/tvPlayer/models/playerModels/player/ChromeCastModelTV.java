/*
 * Keeps a Cast receiver in step with the TV player. When a session starts, it loads the current
 * channel or archive stream on the receiver at the local player's position. It then moves the UI
 * status to CAST or CAST_ARCHIVE and records which non-cast status to restore when the session
 * ends. Channel-change, archive-play and telecast-ended LiveData events reload the receiver media
 * while casting. The CastChannel singleton holds the name of the channel being cast. That name is
 * compared with the channel in epgViewData to decide whether the "cast this channel" button is
 * shown. init registers the observers and destroy removes them.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.player;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.common.images.WebImage;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.cast.CastChannel;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.cast.ChromeCastModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.analitycs.CastThisButtonCallBack;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.ArchivePlayData;

public class ChromeCastModelTV extends ChromeCastModelBase {

    /**
     * Status restored in onSessionEnded. setLastStatus rewrites it each time media is (re)loaded:
     * DEFAULT for live, ARCHIVE for archive.
     */
    private UiStatusEnum.PlayerStatus lastStatus = UiStatusEnum.PlayerStatus.DEFAULT;

    /**
     * Acts only in CAST status, not CAST_ARCHIVE. It reloads the receiver with the new channel and
     * rebuilds the cast UI, including the button.
     */
    private final Observer<Long> changeChannelObserver = value -> {
        if (castContext != null &&
                videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum() == UiStatusEnum.PlayerStatus.CAST) {
            updateMedia();
            setUiCast(castContext.getSessionManager().getCurrentCastSession());
            setLastStatus();
            LogEvent.logInfoPlayer(ChromeCastModelTV.class,"changeChannelObserver: true");
        }
    };

    /**
     * Registered on both the archive-play and the telecast-ended LiveData. It fires in either cast
     * status and refreshes only the button, not the full cast UI.
     */
    private final Observer<ArchivePlayData> telecastChangedObserver = data -> {
        if (castContext != null &&
                (videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum() == UiStatusEnum.PlayerStatus.CAST ||
                        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum() == UiStatusEnum.PlayerStatus.CAST_ARCHIVE)) {
            updateMedia();
            setCastThisButton(castContext.getSessionManager().getCurrentCastSession());
            setLastStatus();
            LogEvent.logInfoPlayer(ChromeCastModelTV.class,"telecastChangedObserver: true");
        }
    };

    private final EpgViewData epgViewData;
    private final CastThisButtonCallBack castThisButtonCallBack;

    public ChromeCastModelTV(PlayerModelBase playerModel, EpgViewData epgViewData, VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews, CastThisButtonCallBack castThisButtonCallBack) {
        super(playerModel, videoPlayerData, playerControlViews);
        this.epgViewData = epgViewData;
        this.castThisButtonCallBack = castThisButtonCallBack;
    }

    @Override
    public void init(Context context) {
        // Any exception here is printed and swallowed. If it is thrown before the observe calls,
        // no observers are registered.
        try {
            super.init(context);

            updateCastButton(castContext.getCastState());
            // A session already connected when the screen opens puts the UI straight into CAST
            // without loading media on the receiver.
            if (castContext.getCastState() == CastState.CONNECTED) {
                setUiCast(castContext.getSessionManager().getCurrentCastSession());
                videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(UiStatusEnum.PlayerStatus.CAST);
            }
            videoPlayerData.getTelecastViewModel().getArchivePlayLiveData().observe(videoPlayerData.getLifecycleOwner(), telecastChangedObserver);
            videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().observe(videoPlayerData.getLifecycleOwner(), changeChannelObserver);
            videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData().observe(videoPlayerData.getLifecycleOwner(), telecastChangedObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void destroy() {
        super.destroy();
        // Observers are removed only when castContext is non-null.
        if (castContext != null) {
            videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().removeObserver(changeChannelObserver);
            videoPlayerData.getTelecastViewModel().getArchivePlayLiveData().removeObserver(telecastChangedObserver);
            videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData().removeObserver(telecastChangedObserver);
        }
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        // The channel name is recorded before setUiCast, so isAnother returns false and the button
        // is hidden. Playback on the receiver starts at the local player's current position, and
        // changeUi sets both the status and lastStatus.
        CastChannel.getInstance().setCastChannelName(VideoScreenControllerTV.getChannel(epgViewData.getChannelId()).getName_ru());
        setUiCast(session);
        session.getRemoteMediaClient().load(buildMediaInfo(), new MediaLoadOptions.Builder()
                .setAutoplay(true)
                .setPlayPosition(playerControlViews.getPlayerView().getPlayer().getCurrentPosition())
                .build());
        changeUi();
        super.onSessionStarted(session, sessionId);
    }

    @Override
    public void onSessionEnding(CastSession session) {

        // A null session returns early, and super.onSessionEnding is skipped too.
        if (session == null)
            return;

        MediaStatus status = session.getRemoteMediaClient().getMediaStatus();

        // Keep the receiver position so local playback resumes where casting stopped. This is
        // skipped when the receiver reports no media status.
        if (status != null) {
            // Stored so that local playback resumes where casting stopped.
            receiverPosition = status.getStreamPosition();
        }

        super.onSessionEnding(session);
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        // Clearing the name makes isAnother true for any channel with a non-empty name. Restoring
        // lastStatus (DEFAULT or ARCHIVE) makes PlayerModelTV's status observer reload local
        // media, because its previous status was a cast status.
        CastChannel.getInstance().setCastChannelName("");
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(lastStatus);
        super.onSessionEnded(session, error);
    }

    @Override
    public boolean isAnother() {
        // True when the channel shown in epgViewData differs by getName_ru from the name stored as
        // being cast.
        return !VideoScreenControllerTV.getChannel(epgViewData.getChannelId()).getName_ru().equals(CastChannel.getInstance().getCastChannelName());
    }

    /**
     * The cast name is updated even when there is no current session; media is loaded only if a
     * session exists.
     */
    public void updateMedia() {
        CastSession castSession = castContext.getSessionManager().getCurrentCastSession();
        CastChannel.getInstance().setCastChannelName(VideoScreenControllerTV.getChannel(epgViewData.getChannelId()).getName_ru());
        if (castSession != null) {
            castSession.getRemoteMediaClient().load(buildMediaInfo(), new MediaLoadOptions.Builder()
                    .setAutoplay(true)
                    .setPlayPosition(playerControlViews.getPlayerView().getPlayer().getCurrentPosition())
                    .build());
        }
    }

    private MediaInfo buildMediaInfo() {
        // Live telecasts go out as live streams, and archive programmes as buffered streams with a
        // fixed duration.
        final int streamType = epgViewData.isTelecastOnline() ?
                MediaInfo.STREAM_TYPE_LIVE :
                MediaInfo.STREAM_TYPE_BUFFERED;

        // The URL comes from the player model, so its status, channel and EPG decide what is cast.
        return new MediaInfo.Builder(playerModel.getPathVideo())
                .setStreamType(streamType)
                .setContentType("application/x-mpegURL")
                .setStreamDuration(getDurationStream())
                .setMetadata(buildMetadata())
                .build();
    }

    private MediaMetadata buildMetadata() {
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, VideoScreenControllerTV.getChannel(epgViewData.getChannelId()).getName_ru());
        // The subtitle is added only when the channel has EPG and a current programme is set.
        if (VideoScreenControllerTV.getChannel(epgViewData.getChannelId()).hasEpg() &&
                epgViewData.getCurrentEpg() != null)
            mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, epgViewData.getCurrentEpg().getTitle());
        String urlImage = VideoScreenControllerTV.getChannel(epgViewData.getChannelId()).getUrl_image();
        mediaMetadata.addImage(new WebImage(Uri.parse(urlImage)));

        return mediaMetadata;
    }

    /**
     * EPG begin and end are in seconds and are converted to milliseconds. For example, begin 5000
     * and end 8600 give 3600 s, so 3,600,000 ms. Archive mode requires a non-null current EPG
     * here; live returns 0.
     */
    private long getDurationStream() {
        if (epgViewData.isTelecastOnline())
            return 0;
        else
            return (epgViewData.getCurrentEpg().getEnd() - epgViewData.getCurrentEpg().getBegin()) * 1000L;
    }

    /**
     * Adds the button update to the base cast UI, so every UI refresh re-evaluates isAnother.
     */
    @Override
    protected void setUiCast(CastSession castSession) {
        super.setUiCast(castSession);
        setCastThisButton(castSession);
    }

    private void setCastThisButton(CastSession castSession) {
        if (isAnother()) {
            playerControlViews.getCastThisChannelButton().setVisibility(View.VISIBLE);
        } else {
            playerControlViews.getCastThisChannelButton().setVisibility(View.GONE);
        }

        // The listener keeps the session passed in now. A click loads the current channel,
        // updating the cast name, and re-runs setUiCast, which hides the button because the names
        // then match. The callback is notified afterwards.
        playerControlViews.getCastThisChannelButton().setOnClickListener(v -> {
            updateMedia();
            setUiCast(castSession);
            castThisButtonCallBack.castThisButtonClicked();
        });
    }

    /**
     * Status depends on whether the current telecast is live; lastStatus is updated alongside so a
     * later session end returns to the matching local mode.
     */
    private void changeUi() {
        if (epgViewData.isTelecastOnline()) {
            videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(UiStatusEnum.PlayerStatus.CAST);
        } else {
            videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(UiStatusEnum.PlayerStatus.CAST_ARCHIVE);
        }
        setLastStatus();
    }

    private void setLastStatus() {
        if (epgViewData.isTelecastOnline()) {
            lastStatus = UiStatusEnum.PlayerStatus.DEFAULT;
        } else {
            lastStatus = UiStatusEnum.PlayerStatus.ARCHIVE;
        }
    }

}
