// Stand-in for ExoPlayer's HlsPlaylist: a parsed master or media playlist.
package com.google.android.exoplayer2.source.hls.playlist;

public abstract class HlsPlaylist {

    /** The URI the playlist was loaded from; relative URIs in it resolve against it. */
    public final String baseUri;

    HlsPlaylist(String baseUri) {
        this.baseUri = baseUri;
    }
}
