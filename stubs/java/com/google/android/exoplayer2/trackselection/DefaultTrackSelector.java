// Stand-in for ExoPlayer's DefaultTrackSelector: per renderer, nothing when the renderer is disabled,
// the override's tracks when the parameters hold one for the renderer's track groups, otherwise an
// adaptive choice among all tracks of its first group. Setting parameters makes the player select again.
package com.google.android.exoplayer2.trackselection;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DefaultTrackSelector extends MappingTrackSelector {

    /** Tracks of one group of a renderer's track groups, chosen by the user. */
    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;
        public final int length;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = tracks.clone();
            this.length = tracks.length;
        }

        @Override
        public boolean equals(Object o) {
            return this == o || (o instanceof SelectionOverride && groupIndex == ((SelectionOverride) o).groupIndex
                    && Arrays.equals(tracks, ((SelectionOverride) o).tracks));
        }

        @Override
        public int hashCode() {
            return 31 * groupIndex + Arrays.hashCode(tracks);
        }
    }

    public static final class Parameters {
        // Renderer index -> (the renderer's track groups -> override).
        private final Map<Integer, Map<TrackGroupArray, SelectionOverride>> selectionOverrides;
        private final Set<Integer> rendererDisabledFlags;

        private Parameters(Map<Integer, Map<TrackGroupArray, SelectionOverride>> selectionOverrides,
                           Set<Integer> rendererDisabledFlags) {
            this.selectionOverrides = selectionOverrides;
            this.rendererDisabledFlags = rendererDisabledFlags;
        }

        public boolean getRendererDisabled(int rendererIndex) {
            return rendererDisabledFlags.contains(rendererIndex);
        }

        @Nullable
        public SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
            Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
            return overrides != null ? overrides.get(groups) : null;
        }

        public ParametersBuilder buildUpon() {
            return new ParametersBuilder(this);
        }
    }

    public static final class ParametersBuilder {
        private final Map<Integer, Map<TrackGroupArray, SelectionOverride>> selectionOverrides = new HashMap<>();
        private final Set<Integer> rendererDisabledFlags = new HashSet<>();

        public ParametersBuilder() {
        }

        /**
         * The context is ignored here; ExoPlayer's builder uses it for device-derived defaults
         * such as the viewport size and caption language.
         */
        public ParametersBuilder(Context context) {
        }

        private ParametersBuilder(Parameters initialValues) {
            for (Map.Entry<Integer, Map<TrackGroupArray, SelectionOverride>> entry : initialValues.selectionOverrides.entrySet()) {
                selectionOverrides.put(entry.getKey(), new HashMap<>(entry.getValue()));
            }
            rendererDisabledFlags.addAll(initialValues.rendererDisabledFlags);
        }

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            if (disabled) {
                rendererDisabledFlags.add(rendererIndex);
            } else {
                rendererDisabledFlags.remove(rendererIndex);
            }
            return this;
        }

        public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups,
                                                      @Nullable SelectionOverride override) {
            Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
            if (overrides == null) {
                overrides = new HashMap<>();
                selectionOverrides.put(rendererIndex, overrides);
            }
            // A null override is stored, but selectTracks then falls back to the default choice,
            // whereas in ExoPlayer a null override means the renderer selects no tracks.
            overrides.put(groups, override);
            return this;
        }

        public ParametersBuilder clearSelectionOverrides(int rendererIndex) {
            selectionOverrides.remove(rendererIndex);
            return this;
        }

        public Parameters build() {
            Map<Integer, Map<TrackGroupArray, SelectionOverride>> overrides = new HashMap<>();
            for (Map.Entry<Integer, Map<TrackGroupArray, SelectionOverride>> entry : selectionOverrides.entrySet()) {
                overrides.put(entry.getKey(), new HashMap<>(entry.getValue()));
            }
            return new Parameters(overrides, new HashSet<>(rendererDisabledFlags));
        }
    }

    private final TrackSelection.Factory trackSelectionFactory;
    private volatile Parameters parameters = new ParametersBuilder().build();

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }

    public DefaultTrackSelector(Context context, TrackSelection.Factory trackSelectionFactory) {
        this(trackSelectionFactory);
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
        // Invalidates on every call; ExoPlayer's selector invalidates only when the new parameters
        // differ from the current ones.
        invalidate();
    }

    public void setParameters(ParametersBuilder parametersBuilder) {
        setParameters(parametersBuilder.build());
    }

    public Parameters getParameters() {
        return parameters;
    }

    public ParametersBuilder buildUponParameters() {
        return parameters.buildUpon();
    }

    @Override
    protected TrackSelection[] selectTracks(MappedTrackInfo mappedTrackInfo) {
        Parameters params = parameters;
        TrackSelection[] selections = new TrackSelection[mappedTrackInfo.getRendererCount()];
        for (int i = 0; i < selections.length; i++) {
            TrackGroupArray groups = mappedTrackInfo.getTrackGroups(i);
            if (params.getRendererDisabled(i) || groups.length == 0) {
                continue;
            }
            SelectionOverride override = params.getSelectionOverride(i, groups);
            if (override != null && isValid(override, groups)) {
                selections[i] = trackSelectionFactory.createTrackSelection(groups.get(override.groupIndex), override.tracks);
            } else {
                // Without a valid override only the first track group is used; ExoPlayer's default
                // choice also filters tracks by renderer capabilities and constraints such as
                // maximum video size.
                TrackGroup group = groups.get(0);
                int[] tracks = new int[group.length];
                for (int t = 0; t < tracks.length; t++) {
                    tracks[t] = t;
                }
                selections[i] = group.length > 0 ? trackSelectionFactory.createTrackSelection(group, tracks) : null;
            }
        }
        return selections;
    }

    private static boolean isValid(SelectionOverride override, TrackGroupArray groups) {
        if (override.groupIndex >= groups.length || override.length == 0) {
            return false;
        }
        for (int track : override.tracks) {
            if (track < 0 || track >= groups.get(override.groupIndex).length) {
                return false;
            }
        }
        return true;
    }
}
