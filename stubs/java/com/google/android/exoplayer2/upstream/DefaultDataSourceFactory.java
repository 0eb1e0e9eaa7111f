// Stand-in for ExoPlayer's DefaultDataSourceFactory: http and https URIs go to the HTTP source
// factory, a URI with no scheme or the file scheme is read as a local file.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final DataSource.Factory baseDataSourceFactory;

    /** The listener is told of every HTTP transfer. */
    public DefaultDataSourceFactory(Context context, String userAgent, @Nullable DefaultBandwidthMeter listener) {
        this(context, listener, new DefaultHttpDataSourceFactory(userAgent, listener));
    }

    /** baseDataSourceFactory makes the HTTP sources (the listener is left to it). */
    public DefaultDataSourceFactory(Context context, @Nullable DefaultBandwidthMeter listener,
                                    DataSource.Factory baseDataSourceFactory) {
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        return uri -> {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                return baseDataSourceFactory.createDataSource().read(uri);
            }
            if (scheme == null || "file".equals(scheme)) {
                try (InputStream in = new FileInputStream(uri.getPath())) {
                    return Util.toByteArray(in);
                }
            }
            throw new IOException("Unsupported URI scheme: " + uri);
        };
    }
}
