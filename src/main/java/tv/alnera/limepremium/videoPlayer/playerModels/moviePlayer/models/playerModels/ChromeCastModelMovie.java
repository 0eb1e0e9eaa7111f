/*
 * Connects the movie player to Chromecast. It loads the current movie or episode onto the receiver
 * as buffered HLS with a title and poster, starting at the local player's position, and switches
 * the shared player status to CAST or back to DEFAULT as sessions start and end. The title last
 * sent is kept in the CastChannel singleton, which isAnother and the cast-this button compare
 * against the playlist item's title. Each successful stream update pushes the new media to a live
 * session.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels;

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
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.stream.data.StreamData;
import tv.alnera.limepremium.videoPlayer.cast.CastChannel;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.cast.ChromeCastModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;

public class ChromeCastModelMovie extends ChromeCastModelBase {
    private PlaylistItem playlistItem;

    public ChromeCastModelMovie(PlayerModelBase playerModel, VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews, PlaylistItem playlistItem) {
        super(playerModel, videoPlayerData, playerControlViews);
        this.playlistItem = playlistItem;
    }

    @Override
    public void init(Context context) {
        // Any exception during setup, including one from the base init, is only printed. If it is
        // thrown before the observer is registered, stream updates are not forwarded to the
        // receiver for this instance.
        try {
            super.init(context);
            updateCastButton(castContext.getCastState());

            // If a session is already connected when the player opens, the cast UI and CAST status
            // are applied without loading media here.
            if (castContext.getCastState() == CastState.CONNECTED) {
                setUiCast(castContext.getSessionManager().getCurrentCastSession());
                videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(UiStatusEnum.PlayerStatus.CAST);
            }

            videoPlayerData.getMegogoViewModel().getStreamLiveData().observe(videoPlayerData.getLifecycleOwner(), streamDataObserver);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setUiCast(CastSession castSession) {
        super.setUiCast(castSession);
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        // The title is recorded before loading, so isAnother treats this content as the one on the
        // receiver.
        CastChannel.getInstance().setCastChannelName(playlistItem.getTitle());
        setUiCast(session);
        RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
        // Loads with autoplay from the local player's current position, so casting continues where
        // local playback was.
        remoteMediaClient.load(buildMediaInfo(),
                new MediaLoadOptions.Builder()
                        .setAutoplay(true)
                        .setPlayPosition(playerControlViews.getPlayerView().getPlayer().getCurrentPosition())
                        .build());
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(UiStatusEnum.PlayerStatus.CAST);

        super.onSessionStarted(session, sessionId);
    }

    @Override
    public void onSessionEnding(CastSession session) {
        // Keeps the receiver's position for the local player before the base handles the
        // ending. Without a remote client or media status, the position is left unchanged.
        MediaStatus mediaStatus = session.getRemoteMediaClient() != null
                ? session.getRemoteMediaClient().getMediaStatus()
                : null;
        if (mediaStatus != null) {
            receiverPosition = mediaStatus.getStreamPosition();
        }
        super.onSessionEnding(session);
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        // The stored name and the player status are reset before the base handles the end of the
        // session.
        CastChannel.getInstance().setCastChannelName("");
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(UiStatusEnum.PlayerStatus.DEFAULT);
        super.onSessionEnded(session, error);
    }

    @Override
    public void destroy() {
        videoPlayerData.getMegogoViewModel().getStreamLiveData().removeObserver(streamDataObserver);
        super.destroy();
    }

    @Override
    public boolean isAnother() {
        // True when the receiver was last given a different title; titles are compared exactly, so
        // two items with the same title count as the same content.
        return !playlistItem.getTitle().equals(CastChannel.getInstance().getCastChannelName());
    }

    private MediaInfo buildMediaInfo() {
        // The duration is converted from seconds to milliseconds as a long; for example, 5400 s
        // becomes 5,400,000 ms. The URL comes from the player model's video path.
        return new MediaInfo.Builder(playerModel.getPathVideo())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/x-mpegURL")
                .setStreamDuration(playlistItem.getDurationSec() * 1000L)
                .setMetadata(buildMetadata())
                .build();
    }

    /**
     * The title is stored even when there is no session, but the load only happens when a session
     * exists; it resumes from the local player's position with autoplay.
     */
    public void updateMedia() {
        CastSession castSession = castContext.getSessionManager().getCurrentCastSession();
        CastChannel.getInstance().setCastChannelName(playlistItem.getTitle());
        if (castSession != null) {
            RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
            remoteMediaClient.load(buildMediaInfo(),
                    new MediaLoadOptions.Builder()
                            .setAutoplay(true)
                            .setPlayPosition(playerControlViews.getPlayerView().getPlayer().getCurrentPosition())
                            .build());
        }
    }

    private MediaMetadata buildMetadata() {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, playlistItem.getTitle());
        metadata.addImage(new WebImage(Uri.parse(playlistItem.getPosterMid())));
        return  metadata;
    }

    private void setCastThisButton(CastSession session) {
        // The button appears only when the receiver holds another title, labelled for a series or
        // a film. Pressing it reloads the current item and reapplies the cast UI for the session
        // captured here.
        if (!playlistItem.getTitle().equals(CastChannel.getInstance().getCastChannelName())) {
            playerControlViews.getCastThisChannelButton().setVisibility(View.VISIBLE);
            playerControlViews.getCastThisChannelButton().setText("Включить текущий " + (playlistItem.isSerial() ? "сериал" : "фильм"));
        } else {
            playerControlViews.getCastThisChannelButton().setVisibility(View.GONE);
        }

        playerControlViews.getCastThisChannelButton().setOnClickListener(view -> {
            updateMedia();
            setUiCast(session);
        });
    }

    private final Observer<StreamData> streamDataObserver = data -> {
        if (data.isSuccess()) {
            // Runs for every successful stream, such as a new episode, so the receiver follows the
            // item the local player switched to.
            updateMedia();
            LogEvent.logInfoPlayer(ChromeCastModelMovie.class, "serial play: true");
        }
    };
}
