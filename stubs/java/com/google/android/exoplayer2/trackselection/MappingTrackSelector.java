// Stand-in for ExoPlayer's MappingTrackSelector: maps the track groups of the media to the player's
// renderers by track type (a variant with a resolution or a video codec goes to the video renderer,
// one with audio codecs only to the audio renderer) and keeps the mapping of the current selection.
package com.google.android.exoplayer2.trackselection;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.ArrayList;
import java.util.List;

public abstract class MappingTrackSelector {

    public static final class MappedTrackInfo {

        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;
        public static final int RENDERER_SUPPORT_PLAYABLE_TRACKS = 3;

        private final int[] rendererTrackTypes;
        private final TrackGroupArray[] rendererTrackGroups;

        MappedTrackInfo(int[] rendererTrackTypes, TrackGroupArray[] rendererTrackGroups) {
            this.rendererTrackTypes = rendererTrackTypes;
            this.rendererTrackGroups = rendererTrackGroups;
        }

        public int getRendererCount() {
            return rendererTrackTypes.length;
        }

        public int getRendererType(int rendererIndex) {
            return rendererTrackTypes[rendererIndex];
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return rendererTrackGroups[rendererIndex];
        }

        /** Nothing is decoded here, so every mapped track counts as playable. */
        public int getTypeSupport(int trackType) {
            for (int i = 0; i < rendererTrackTypes.length; i++) {
                if (rendererTrackTypes[i] == trackType && rendererTrackGroups[i].length > 0) {
                    return RENDERER_SUPPORT_PLAYABLE_TRACKS;
                }
            }
            return RENDERER_SUPPORT_NO_TRACKS;
        }
    }

    @Nullable private MappedTrackInfo currentMappedTrackInfo;
    @Nullable private Runnable invalidationListener;

    /** The player's hook, run when the parameters change; null detaches it. */
    public final void init(@Nullable Runnable invalidationListener) {
        this.invalidationListener = invalidationListener;
    }

    /** Null until the player has media with tracks. */
    @Nullable
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    /**
     * Called by the player for its renderers' track types. A null trackGroups clears the current
     * mapping and selects nothing.
     */
    public final TrackSelectionArray selectTracks(int[] rendererTrackTypes, @Nullable TrackGroupArray trackGroups) {
        if (trackGroups == null) {
            currentMappedTrackInfo = null;
            return new TrackSelectionArray(new TrackSelection[rendererTrackTypes.length]);
        }
        List<List<TrackGroup>> mapped = new ArrayList<>();
        for (int ignored : rendererTrackTypes) {
            mapped.add(new ArrayList<>());
        }
        for (int g = 0; g < trackGroups.length; g++) {
            TrackGroup group = trackGroups.get(g);
            int type = group.length > 0 ? trackType(group.getFormat(0)) : C.TRACK_TYPE_VIDEO;
            for (int r = 0; r < rendererTrackTypes.length; r++) {
                if (rendererTrackTypes[r] == type) {
                    mapped.get(r).add(group);
                    break;
                }
            }
        }
        TrackGroupArray[] rendererTrackGroups = new TrackGroupArray[rendererTrackTypes.length];
        for (int r = 0; r < rendererTrackTypes.length; r++) {
            rendererTrackGroups[r] = new TrackGroupArray(mapped.get(r).toArray(new TrackGroup[0]));
        }
        currentMappedTrackInfo = new MappedTrackInfo(rendererTrackTypes, rendererTrackGroups);
        return new TrackSelectionArray(selectTracks(currentMappedTrackInfo));
    }

    /** One selection (or null) per renderer. */
    protected abstract TrackSelection[] selectTracks(MappedTrackInfo mappedTrackInfo);

    protected final void invalidate() {
        if (invalidationListener != null) {
            invalidationListener.run();
        }
    }

    private static int trackType(Format format) {
        if (format.width != Format.NO_VALUE || format.codecs == null) {
            return C.TRACK_TYPE_VIDEO;
        }
        for (String codec : format.codecs.split(",")) {
            String c = codec.trim();
            if (c.startsWith("avc") || c.startsWith("hvc") || c.startsWith("hev") || c.startsWith("vp0")
                    || c.startsWith("av01") || c.startsWith("mp4v")) {
                return C.TRACK_TYPE_VIDEO;
            }
        }
        return C.TRACK_TYPE_AUDIO;
    }
}
