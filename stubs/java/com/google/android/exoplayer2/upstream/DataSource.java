// Stand-in for ExoPlayer's DataSource: reads a resource. The stand-in player loads playlists only, so a
// source hands back the whole body.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    byte[] read(Uri uri) throws IOException;
}
