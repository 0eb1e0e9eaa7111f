// Stand-in for ExoPlayer's TrackNameProvider: a readable name for a track's format.
package com.google.android.exoplayer2.ui;

import com.google.android.exoplayer2.Format;

public interface TrackNameProvider {

    String getTrackName(Format format);
}
