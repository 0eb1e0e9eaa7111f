// Stand-in for the Cast framework's RemoteMediaClient: the media player of the stand-in receiver. It keeps
// the loaded MediaInfo, a play state and a position clock (elapsed realtime) that stops at the end of
// buffered media. Registered callbacks are told of each load.
package com.google.android.gms.cast.framework.media;

import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaStatus;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {
    /**
     * Told when the receiver has loaded new media.
     */
    public abstract static class Callback {
        public void onMetadataUpdated() {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private long position;
    private long positionTime;

    public RemoteMediaClient() {
    }

    public void load(MediaInfo mediaInfo, MediaLoadOptions loadOptions) {
        this.mediaInfo = mediaInfo;
        position = Math.max(0, loadOptions.getPlayPosition());
        positionTime = SystemClock.elapsedRealtime();
        playerState = loadOptions.getAutoplay() ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onMetadataUpdated();
        }
    }

    public void registerCallback(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /**
     * Null until media has been loaded.
     */
    public MediaStatus getMediaStatus() {
        if (mediaInfo == null) {
            return null;
        }
        advanceClock();
        return new MediaStatus(playerState, position);
    }

    public long getApproximateStreamPosition() {
        advanceClock();
        return position;
    }

    public boolean isPlaying() {
        advanceClock();
        return playerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    private void advanceClock() {
        final long now = SystemClock.elapsedRealtime();
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            position += now - positionTime;
            final long duration = mediaInfo.getStreamDuration();
            if (duration > 0 && position >= duration) {
                position = duration;
                playerState = MediaStatus.PLAYER_STATE_IDLE;
            }
        }
        positionTime = now;
    }
}
