// Stand-in for ExoPlayer's DefaultHlsPlaylistParserFactory: makes the playlist parser.
package com.google.android.exoplayer2.source.hls.playlist;

public final class DefaultHlsPlaylistParserFactory {

    public HlsPlaylistParser createPlaylistParser() {
        return new HlsPlaylistParser();
    }
}
