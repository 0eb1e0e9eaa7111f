// Stand-in for ExoPlayer's DefaultHttpDataSource: a GET over HttpURLConnection with the user agent and
// request properties; a status outside 2xx throws InvalidResponseCodeException, any other IOException
// comes wrapped in an HttpDataSourceException. Each transfer is reported to the bandwidth meter.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class DefaultHttpDataSource implements HttpDataSource {

    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8 * 1000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8 * 1000;

    private final String userAgent;
    private final RequestProperties defaultRequestProperties;
    @Nullable private final DefaultBandwidthMeter listener;

    /**
     * Package-private here, so only the factory makes these; ExoPlayer's DefaultHttpDataSource has
     * public constructors.
     */
    DefaultHttpDataSource(String userAgent, RequestProperties defaultRequestProperties,
                          @Nullable DefaultBandwidthMeter listener) {
        this.userAgent = userAgent;
        this.defaultRequestProperties = defaultRequestProperties;
        this.listener = listener;
    }

    @Override
    public byte[] read(Uri uri) throws IOException {
        long startMs = SystemClock.elapsedRealtime();
        HttpURLConnection connection = null;
        byte[] data;
        try {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(DEFAULT_READ_TIMEOUT_MILLIS);
            for (Map.Entry<String, String> property : defaultRequestProperties.getSnapshot().entrySet()) {
                connection.setRequestProperty(property.getKey(), property.getValue());
            }
            connection.setRequestProperty("User-Agent", userAgent);
            int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode > 299) {
                throw new InvalidResponseCodeException(responseCode, connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                data = Util.toByteArray(in);
            }
        } catch (HttpDataSourceException e) {
            throw e;
        } catch (IOException e) {
            throw new HttpDataSourceException("Unable to connect to " + uri, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The meter hears one report per read, after the whole body arrived, with connection setup
        // counted in the time; ExoPlayer reports transfer start, each chunk and transfer end.
        if (listener != null) {
            listener.onTransfer(data.length, SystemClock.elapsedRealtime() - startMs);
        }
        return data;
    }
}
