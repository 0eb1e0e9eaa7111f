/*
 * Supplies an empty body for every SessionManagerListener callback for Cast sessions. Subclasses
 * override only the events they need and can call super on the rest safely, since each callback
 * here does nothing.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.player;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

public class CastSessionBaseListener implements SessionManagerListener<CastSession> {
    public CastSessionBaseListener() {
    }

    public void onSessionStarting(CastSession session) {
    }

    public void onSessionStarted(CastSession session, String sessionId) {
    }

    public void onSessionStartFailed(CastSession session, int error) {
    }

    public void onSessionEnding(CastSession session) {
    }

    public void onSessionEnded(CastSession session, int error) {
    }

    public void onSessionResuming(CastSession session, String sessionId) {
    }

    public void onSessionResumed(CastSession session, boolean wasSuspended) {
    }

    public void onSessionResumeFailed(CastSession session, int error) {
    }

    public void onSessionSuspended(CastSession session, int reason) {
    }
}
