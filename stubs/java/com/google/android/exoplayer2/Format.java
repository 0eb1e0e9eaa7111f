// Stand-in for ExoPlayer's Format: what a master playlist says of one variant (bitrate from BANDWIDTH,
// width and height from RESOLUTION, CODECS).
package com.google.android.exoplayer2;

import androidx.annotation.Nullable;

import java.util.Objects;

public final class Format {

    public static final int NO_VALUE = -1;

    @Nullable public final String id;
    /** In bits per second, or NO_VALUE. */
    public final int bitrate;
    @Nullable public final String codecs;
    public final int width;
    public final int height;

    public Format(@Nullable String id, int bitrate, @Nullable String codecs, int width, int height) {
        this.id = id;
        this.bitrate = bitrate;
        this.codecs = codecs;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Format)) return false;
        Format other = (Format) o;
        return bitrate == other.bitrate && width == other.width && height == other.height
                && Objects.equals(id, other.id) && Objects.equals(codecs, other.codecs);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, bitrate, codecs, width, height);
    }
}
