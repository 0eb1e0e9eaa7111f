// Stand-in for ExoPlayer's HlsMediaSource: an HLS stream. A master playlist's variants become one track
// group; loading a track loads that variant's media playlist for its duration. A media playlist given
// directly is one track of unknown format.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class HlsMediaSource implements MediaSource {

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;
        private DefaultHlsPlaylistParserFactory playlistParserFactory = new DefaultHlsPlaylistParserFactory();

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setPlaylistParserFactory(DefaultHlsPlaylistParserFactory playlistParserFactory) {
            this.playlistParserFactory = playlistParserFactory;
            return this;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri, dataSourceFactory, playlistParserFactory);
        }
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final DefaultHlsPlaylistParserFactory playlistParserFactory;
    // The playlist at uri, set by prepareSource.
    private volatile HlsPlaylist playlist;

    private HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                           DefaultHlsPlaylistParserFactory playlistParserFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.playlistParserFactory = playlistParserFactory;
    }

    @Override
    public TrackGroupArray prepareSource() throws IOException {
        playlist = load(uri);
        if (playlist instanceof HlsMasterPlaylist) {
            HlsMasterPlaylist master = (HlsMasterPlaylist) playlist;
            Format[] formats = new Format[master.variants.size()];
            for (int i = 0; i < formats.length; i++) {
                formats[i] = master.variants.get(i).format;
            }
            // Only the variants become a group here; ExoPlayer also exposes a master playlist's
            // audio and subtitle renditions as track groups of their own.
            return new TrackGroupArray(new TrackGroup(formats));
        }
        return new TrackGroupArray(new TrackGroup(new Format("0", Format.NO_VALUE, null, Format.NO_VALUE, Format.NO_VALUE)));
    }

    @Override
    public long loadTrack(int groupIndex, int trackIndex) throws IOException {
        HlsPlaylist media = playlist;
        if (media instanceof HlsMasterPlaylist) {
            // Each playlist is loaded once here; ExoPlayer keeps reloading a live media playlist
            // to follow its new segments.
            media = load(((HlsMasterPlaylist) media).variants.get(trackIndex).url);
            if (!(media instanceof HlsMediaPlaylist)) {
                throw new IOException("Variant is not a media playlist: " + media.baseUri);
            }
        }
        HlsMediaPlaylist mediaPlaylist = (HlsMediaPlaylist) media;
        // Without an end tag this gives C.TIME_UNSET; ExoPlayer gives a live stream the duration
        // of its current live window.
        return mediaPlaylist.hasEndTag ? mediaPlaylist.durationUs / 1000 : C.TIME_UNSET;
    }

    private HlsPlaylist load(Uri playlistUri) throws IOException {
        byte[] data = dataSourceFactory.createDataSource().read(playlistUri);
        return playlistParserFactory.createPlaylistParser()
                .parse(playlistUri, new String(data, StandardCharsets.UTF_8));
    }
}
