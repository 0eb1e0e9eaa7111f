// Stand-in for the Cast framework's SessionManager: holds the current Cast session and tells the session
// listeners as CastContext starts and ends sessions (on selecting and unselecting the receiver route).
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionManager {
    private final CastContext castContext;
    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    private CastSession currentSession;

    SessionManager(CastContext castContext) {
        this.castContext = castContext;
    }

    @SuppressWarnings("unchecked")
    public <T> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        if (sessionClass == CastSession.class && !listeners.contains(listener)) {
            listeners.add((SessionManagerListener<CastSession>) listener);
        }
    }

    public <T> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        // sessionClass is ignored here, so the listener is dropped whatever class is passed.
        listeners.remove(listener);
    }

    /**
     * The session being started or running, or null.
     */
    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    void startSession(CastDevice castDevice) {
        if (currentSession != null) {
            endSession();
        }
        final CastSession session = new CastSession(castDevice);
        currentSession = session;
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarting(session);
        }
        castContext.updateCastState();
        // Connects at once, so listeners get onSessionStarting and onSessionStarted within one
        // call; the Cast framework connects asynchronously.
        session.setConnected(true);
        castContext.updateCastState();
        final String sessionId = UUID.randomUUID().toString();
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarted(session, sessionId);
        }
    }

    void endSession() {
        final CastSession session = currentSession;
        if (session == null) {
            return;
        }
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnding(session);
        }
        session.setConnected(false);
        currentSession = null;
        castContext.updateCastState();
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            // The end error is always 0 here.
            listener.onSessionEnded(session, 0);
        }
    }
}
