// Stand-in for ExoPlayer's AnalyticsListener: player events with the time they happened at. The
// stand-in player reports state changes.
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {

    final class EventTime {
        /** SystemClock.elapsedRealtime() at the event. */
        public final long realtimeMs;
        public final long currentPlaybackPositionMs;

        public EventTime(long realtimeMs, long currentPlaybackPositionMs) {
            this.realtimeMs = realtimeMs;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        }
    }

    default void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
    }
}
