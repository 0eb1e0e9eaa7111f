// Stand-in for ExoPlayer's ExoPlaybackException: a playback failure; for TYPE_SOURCE the cause is the
// IOException of the loading (an HttpDataSource.InvalidResponseCodeException for an HTTP error code).
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }
}
