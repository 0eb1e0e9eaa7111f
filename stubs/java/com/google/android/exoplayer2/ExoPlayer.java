// Stand-in for ExoPlayer's ExoPlayer interface: a Player that plays a MediaSource.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {

    /** Replaces the current media, resets the position to 0 and starts loading. */
    void prepare(MediaSource mediaSource);
}
