// Stand-in for ExoPlayer's MediaSource: media the player can prepare. The player calls both methods on
// its loading thread.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    /** Loads the media's manifest and returns the track groups it offers. */
    TrackGroupArray prepareSource() throws IOException;

    /**
     * Loads what playing track trackIndex of group groupIndex needs and returns its duration in ms,
     * or C.TIME_UNSET when the stream is live.
     */
    long loadTrack(int groupIndex, int trackIndex) throws IOException;
}
