// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory: makes DefaultHttpDataSources sharing one user
// agent and one set of request properties.
package com.google.android.exoplayer2.upstream;

import androidx.annotation.Nullable;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final String userAgent;
    @Nullable private final DefaultBandwidthMeter listener;
    private final HttpDataSource.RequestProperties defaultRequestProperties = new HttpDataSource.RequestProperties();

    public DefaultHttpDataSourceFactory(String userAgent) {
        this(userAgent, null);
    }

    /**
     * Takes no timeouts, so sources always use 8 s; ExoPlayer's factory accepts connect and read
     * timeouts.
     */
    public DefaultHttpDataSourceFactory(String userAgent, @Nullable DefaultBandwidthMeter listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    public HttpDataSource.RequestProperties getDefaultRequestProperties() {
        return defaultRequestProperties;
    }

    @Override
    public DefaultHttpDataSource createDataSource() {
        return new DefaultHttpDataSource(userAgent, defaultRequestProperties, listener);
    }
}
