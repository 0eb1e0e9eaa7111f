// Stand-in for ExoPlayer's DefaultRenderersFactory: nothing is decoded here, so it only names the
// renderers a player gets, in ExoPlayer's order (video, audio, text, metadata, camera motion).
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }

    int[] getRendererTrackTypes() {
        return new int[] {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT, C.TRACK_TYPE_METADATA,
                C.TRACK_TYPE_CAMERA_MOTION};
    }
}
