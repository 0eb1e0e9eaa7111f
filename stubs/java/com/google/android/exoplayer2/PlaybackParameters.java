// Stand-in for ExoPlayer's PlaybackParameters: the type of a listener method the app overrides. The
// stand-in player always plays at normal speed.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f);

    public final float speed;

    public PlaybackParameters(float speed) {
        this.speed = speed;
    }
}
