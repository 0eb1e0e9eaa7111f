// Stand-in for ExoPlayer's HlsMasterPlaylist: the #EXT-X-STREAM-INF variants.
package com.google.android.exoplayer2.source.hls.playlist;

import android.net.Uri;

import com.google.android.exoplayer2.Format;

import java.util.Collections;
import java.util.List;

public final class HlsMasterPlaylist extends HlsPlaylist {

    public static final class Variant {
        /** The variant's media playlist, resolved against the master's URI. */
        public final Uri url;
        public final Format format;

        Variant(Uri url, Format format) {
            this.url = url;
            this.format = format;
        }
    }

    public final List<Variant> variants;

    HlsMasterPlaylist(String baseUri, List<Variant> variants) {
        super(baseUri);
        this.variants = Collections.unmodifiableList(variants);
    }
}
