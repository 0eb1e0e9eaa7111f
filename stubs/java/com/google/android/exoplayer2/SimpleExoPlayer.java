// Stand-in for ExoPlayer's SimpleExoPlayer: a player that decodes and renders nothing. prepare loads the
// media source's playlists on a loading thread: IDLE -> BUFFERING, then the track selector picks a
// variant, its media playlist gives the duration, and the state becomes READY. While READY with
// playWhenReady set a position clock runs (SystemClock.elapsedRealtime); a finished playlist reaches
// ENDED at its duration. A failed load reports a TYPE_SOURCE ExoPlaybackException and goes IDLE.
// Listeners are called on the looper of the thread that built the player (the main looper if it has none).
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    public static final class Builder {
        private final Context context;
        private final DefaultRenderersFactory renderersFactory;
        @Nullable private DefaultTrackSelector trackSelector;

        public Builder(Context context, DefaultRenderersFactory renderersFactory) {
            this.context = context;
            this.renderersFactory = renderersFactory;
        }

        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        /** Accepted for the API; no media is buffered (see LoadControl). */
        public Builder setLoadControl(LoadControl loadControl) {
            return this;
        }

        /**
         * build may run more than once here, and the setters still work after it; ExoPlayer's
         * Builder throws an IllegalStateException on a second build or on a setter call after
         * build.
         */
        public SimpleExoPlayer build() {
            DefaultTrackSelector selector = trackSelector != null ? trackSelector
                    : new DefaultTrackSelector(context, new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter()));
            return new SimpleExoPlayer(renderersFactory.getRendererTrackTypes(), selector);
        }
    }

    private interface Result<T> {
        void accept(T value);
    }

    private interface ListenerInvocation {
        void invokeListener(EventListener listener);
    }

    private final Handler handler;
    private final int[] rendererTrackTypes;
    private final DefaultTrackSelector trackSelector;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private final ArrayDeque<Runnable> pendingListenerNotifications = new ArrayDeque<>();
    private final Runnable endCheck = this::checkEnded;

    @Nullable private MediaSource mediaSource;
    // Bumped by prepare, stop and release: results of older loads are dropped.
    private int loadId;
    private boolean released;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;
    private TrackSelectionArray trackSelections = new TrackSelectionArray();
    // The track whose playlist was last asked for, -1 when none.
    private int loadedGroup = -1;
    private int loadedTrack = -1;
    private long durationMs = C.TIME_UNSET;
    // The position at clockStartMs; it grows with the clock while isPlaying().
    private long positionMs;
    private long clockStartMs;

    private SimpleExoPlayer(int[] rendererTrackTypes, DefaultTrackSelector trackSelector) {
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        this.rendererTrackTypes = rendererTrackTypes;
        this.trackSelector = trackSelector;
        trackSelector.init(() -> handler.post(this::onTrackSelectionsInvalidated));
    }

    /**
     * Analytics listeners get only state changes here; ExoPlayer also forwards loading, track,
     * seek, error and other events to them.
     */
    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        if (released) {
            return;
        }
        int id = ++loadId;
        this.mediaSource = mediaSource;
        syncClock();
        positionMs = 0;
        resetTracks();
        // onLoadingChanged is never called here, while ExoPlayer reports each start and end of its
        // loading.
        setState(STATE_BUFFERING);
        load(id, mediaSource::prepareSource, this::onSourcePrepared);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        boolean wasPlaying = isPlaying();
        syncClock();
        this.playWhenReady = playWhenReady;
        notifyStateChanged(wasPlaying);
        scheduleEndCheck();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        // ExoPlayer's isPlaying also needs playback not to be suppressed, as by a loss of audio
        // focus; nothing suppresses it here.
        return state == STATE_READY && playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        syncClock();
        long target = Math.max(0, positionMs);
        if (durationMs != C.TIME_UNSET) {
            target = Math.min(target, durationMs);
        }
        this.positionMs = target;
        notifyListeners(listener -> listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK));
        // A seek here changes the state only from ENDED to READY; in ExoPlayer a seek normally
        // passes through BUFFERING while it loads at the new position.
        if (state == STATE_ENDED && (durationMs == C.TIME_UNSET || target < durationMs)) {
            setState(STATE_READY);
        } else {
            scheduleEndCheck();
        }
        // onSeekProcessed arrives before seekTo returns here; ExoPlayer reports it later, once its
        // playback thread has handled the seek.
        notifyListeners(EventListener::onSeekProcessed);
    }

    @Override
    public void stop(boolean reset) {
        loadId++;
        syncClock();
        if (reset) {
            mediaSource = null;
            positionMs = 0;
            resetTracks();
        }
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        loadId++;
        syncClock();
        released = true;
        state = STATE_IDLE;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        analyticsListeners.clear();
        trackSelector.init(null);
    }

    @Override
    public int getRendererType(int index) {
        return rendererTrackTypes[index];
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (isPlaying()) {
            position += SystemClock.elapsedRealtime() - clockStartMs;
        }
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    private void onSourcePrepared(TrackGroupArray groups) {
        trackGroups = groups;
        selectTracks();
        loadSelectedTrack();
    }

    private void onTrackSelectionsInvalidated() {
        if (released || mediaSource == null || trackGroups.length == 0) {
            return;
        }
        selectTracks();
        if (state != STATE_IDLE) {
            loadSelectedTrack();
        }
    }

    private void selectTracks() {
        TrackGroupArray groups = trackGroups;
        TrackSelectionArray selections = trackSelector.selectTracks(rendererTrackTypes, groups);
        trackSelections = selections;
        notifyListeners(listener -> listener.onTracksChanged(groups, selections));
    }

    /** Loads the playlist of the first renderer's selected track (track 0 when nothing is selected). */
    private void loadSelectedTrack() {
        int group = 0;
        int track = 0;
        for (int i = 0; i < trackSelections.length; i++) {
            TrackSelection selection = trackSelections.get(i);
            if (selection != null) {
                group = trackGroups.indexOf(selection.getTrackGroup());
                track = selection.getSelectedIndexInTrackGroup();
                break;
            }
        }
        if (group == loadedGroup && track == loadedTrack) {
            return;
        }
        loadedGroup = group;
        loadedTrack = track;
        final int g = group;
        final int t = track;
        MediaSource source = mediaSource;
        load(loadId, () -> source.loadTrack(g, t), duration -> onTrackLoaded(g, t, duration));
    }

    private void onTrackLoaded(int group, int track, long duration) {
        if (group != loadedGroup || track != loadedTrack) {
            return;
        }
        syncClock();
        durationMs = duration;
        if (duration != C.TIME_UNSET) {
            positionMs = Math.min(positionMs, duration);
        }
        if (state == STATE_BUFFERING) {
            Timeline timeline = new Timeline(duration, duration == C.TIME_UNSET);
            // The manifest argument is always null here; for an HLS source ExoPlayer passes the
            // HlsManifest.
            notifyListeners(listener -> listener.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_PREPARED));
            setState(STATE_READY);
        } else {
            scheduleEndCheck();
        }
    }

    private void onLoadError(IOException e) {
        ExoPlaybackException error = ExoPlaybackException.createForSource(e);
        boolean wasPlaying = isPlaying();
        syncClock();
        state = STATE_IDLE;
        notifyListeners(listener -> listener.onPlayerError(error));
        notifyStateChanged(wasPlaying);
        scheduleEndCheck();
    }

    /** Runs task on a loading thread and hands its result to the player's looper, unless loadId moved on. */
    private <T> void load(int id, Callable<T> task, Result<T> onLoaded) {
        new Thread(() -> {
            T value = null;
            IOException error = null;
            try {
                // One failed attempt is reported at once here; ExoPlayer retries failed loads as
                // its load error handling policy allows before raising a player error.
                value = task.call();
            } catch (IOException e) {
                error = e;
            } catch (Exception e) {
                error = new IOException(e);
            }
            final T result = value;
            final IOException failure = error;
            handler.post(() -> {
                if (id != loadId) {
                    return;
                }
                if (failure != null) {
                    onLoadError(failure);
                } else {
                    onLoaded.accept(result);
                }
            });
        }, "ExoPlayer:Loader").start();
    }

    /** Forgets the tracks and the duration, telling the listeners when there were any. */
    private void resetTracks() {
        durationMs = C.TIME_UNSET;
        loadedGroup = -1;
        loadedTrack = -1;
        boolean hadTracks = trackGroups.length > 0;
        trackGroups = TrackGroupArray.EMPTY;
        TrackSelectionArray selections = trackSelector.selectTracks(rendererTrackTypes, null);
        trackSelections = selections;
        if (hadTracks) {
            notifyListeners(listener -> {
                listener.onTimelineChanged(Timeline.EMPTY, null, TIMELINE_CHANGE_REASON_RESET);
                listener.onTracksChanged(TrackGroupArray.EMPTY, selections);
            });
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        boolean wasPlaying = isPlaying();
        syncClock();
        state = newState;
        notifyStateChanged(wasPlaying);
        scheduleEndCheck();
    }

    private void notifyStateChanged(boolean wasPlaying) {
        boolean currentPlayWhenReady = playWhenReady;
        int currentState = state;
        boolean playing = isPlaying();
        AnalyticsListener.EventTime eventTime =
                new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), getCurrentPosition());
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlayerStateChanged(eventTime, currentPlayWhenReady, currentState);
        }
        notifyListeners(listener -> listener.onPlayerStateChanged(currentPlayWhenReady, currentState));
        if (playing != wasPlaying) {
            notifyListeners(listener -> listener.onIsPlayingChanged(playing));
        }
    }

    /**
     * Calls every listener, as ExoPlayer does: an event raised from inside a listener is delivered
     * after the current one has reached all listeners, and a removed listener gets nothing more.
     */
    private void notifyListeners(ListenerInvocation invocation) {
        List<EventListener> snapshot = new ArrayList<>(listeners);
        boolean isRunningRecursiveListenerNotification = !pendingListenerNotifications.isEmpty();
        pendingListenerNotifications.addLast(() -> {
            for (EventListener listener : snapshot) {
                if (listeners.contains(listener)) {
                    invocation.invokeListener(listener);
                }
            }
        });
        if (isRunningRecursiveListenerNotification) {
            return;
        }
        while (!pendingListenerNotifications.isEmpty()) {
            pendingListenerNotifications.peekFirst().run();
            pendingListenerNotifications.removeFirst();
        }
    }

    /** Folds the running clock into positionMs; call before changing what isPlaying() depends on. */
    private void syncClock() {
        positionMs = getCurrentPosition();
        clockStartMs = SystemClock.elapsedRealtime();
    }

    private void scheduleEndCheck() {
        handler.removeCallbacks(endCheck);
        if (!released && isPlaying() && durationMs != C.TIME_UNSET) {
            handler.postDelayed(endCheck, Math.max(1, durationMs - getCurrentPosition()));
        }
    }

    private void checkEnded() {
        if (isPlaying() && durationMs != C.TIME_UNSET && getCurrentPosition() >= durationMs) {
            setState(STATE_ENDED);
        } else {
            scheduleEndCheck();
        }
    }
}
