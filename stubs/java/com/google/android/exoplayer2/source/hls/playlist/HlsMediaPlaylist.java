// Stand-in for ExoPlayer's HlsMediaPlaylist: the segments' total duration and whether the list is
// complete (#EXT-X-ENDLIST), i.e. not live.
package com.google.android.exoplayer2.source.hls.playlist;

public final class HlsMediaPlaylist extends HlsPlaylist {

    /** Sum of the #EXTINF durations. */
    public final long durationUs;
    public final boolean hasEndTag;

    HlsMediaPlaylist(String baseUri, long durationUs, boolean hasEndTag) {
        super(baseUri);
        this.durationUs = durationUs;
        this.hasEndTag = hasEndTag;
    }
}
