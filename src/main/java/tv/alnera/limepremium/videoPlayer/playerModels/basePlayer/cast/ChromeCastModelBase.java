/*
 * Base for Cast handling around the local player: init registers this object with the shared
 * CastContext for Cast state changes and session events and wires the cast button, and destroy
 * removes both registrations. When a session starts it marks playback as playing in the view
 * model; when a session ends it seeks the local player to a position a subclass has stored. Cast
 * state changes dim or restore the cast button, and setUiCast shows the connected device's name.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.cast;

import android.content.Context;
import android.graphics.Paint;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManager;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.player.CastSessionBaseListener;

public abstract class ChromeCastModelBase extends CastSessionBaseListener implements CastStateListener {

    protected final VideoPlayerData videoPlayerData;
    protected final PlayerControlViews playerControlViews;
    protected final PlayerModelBase playerModel;
    /**
     * Both stay null until init; destroy checks the manager, so it does nothing when init never
     * ran.
     */
    protected SessionManager castSessionManager;
    protected CastContext castContext;

    /**
     * The receiver position a subclass reads as the session ends, or -1. It is applied once the
     * subclass has reloaded the local media, since reloading starts the stream from its beginning.
     */
    protected long receiverPosition = -1;

    public ChromeCastModelBase(PlayerModelBase playerModel, VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews) {
        this.playerModel = playerModel;
        this.videoPlayerData = videoPlayerData;
        this.playerControlViews = playerControlViews;
    }

    public void init(Context context) {
        this.castContext = CastContext.getSharedInstance(context);
        this.castContext.addCastStateListener(this);
        // CastContext.getSharedInstance returns one context per app, so this manager belongs to
        // the context stored above.
        this.castSessionManager = CastContext.getSharedInstance(context).getSessionManager();
        this.castSessionManager.addSessionManagerListener(this, CastSession.class);
        CastButtonFactory.setUpMediaRouteButton(context, playerControlViews.getCastButton());
    }

    public void destroy() {
        if (castSessionManager != null) {
            castSessionManager.removeSessionManagerListener(this, CastSession.class);
            castContext.removeCastStateListener(this);
        }
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        // Publishing true through the view model lets observers such as the play button model set
        // their playing flag to match.
        if (!playerControlViews.getPlayerView().getPlayer().isPlaying()) {
            videoPlayerData.getPlayerViewModel().getPlayingChangeLiveData().setPlayingStatus(true);
        }
        super.onSessionStarted(session, sessionId);
    }

    /** Subclasses call this after reloading the local media. */
    @Override
    public void onSessionEnded(CastSession session, int error) {
        // Zero is a valid position, hence the >= 0 test; resetting to -1 keeps a later session end
        // from seeking again.
        if (receiverPosition >= 0) {
            playerControlViews.getPlayerView().getPlayer().seekTo(receiverPosition);
            receiverPosition = -1;
        }
        super.onSessionEnded(session, error);
    }

    @Override
    public void onCastStateChanged(int newState) {
        updateCastButton(newState);
    }

    protected void updateCastButton(int newState) {
        // 1: no cast devices available
        if (newState == 1) {
            playerControlViews.getCastButton().setAlpha(0.7f);
        } else {
            // Any other state, such as connecting or connected, restores full opacity.
            playerControlViews.getCastButton().setAlpha(1.0f);
        }
    }

    public abstract boolean isAnother();

    protected void setUiCast(CastSession castSession) {
        // The label is the cast_on string, a space, then the device's friendly name, for example
        // "Casting on" and "Living Room" give "Casting on Living Room".
        String deviceName = castSession.getCastDevice().getFriendlyName();
        String castOn = videoPlayerData.getContext().getString(R.string.cast_on);
        playerControlViews.getCastTextView().setText(String.format("%s %s", castOn, deviceName));
        // OR-ing the underline flag into the current paint flags keeps any flags already set.
        playerControlViews.getCastThisChannelButton().setPaintFlags(playerControlViews.getCastThisChannelButton().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
