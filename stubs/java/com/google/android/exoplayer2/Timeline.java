// Stand-in for ExoPlayer's Timeline: the single window of a prepared stream, its duration and whether
// it is live.
package com.google.android.exoplayer2;

public final class Timeline {

    public static final Timeline EMPTY = new Timeline(C.TIME_UNSET, false);

    private final long windowDurationMs;
    private final boolean isDynamic;

    Timeline(long windowDurationMs, boolean isDynamic) {
        this.windowDurationMs = windowDurationMs;
        this.isDynamic = isDynamic;
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }

    /** C.TIME_UNSET for a live stream. */
    public long getWindowDurationMs() {
        return windowDurationMs;
    }

    public boolean isDynamic() {
        return isDynamic;
    }
}
