// Stand-in for ExoPlayer's AdaptiveTrackSelection: picks, as ExoPlayer does, the highest bitrate that
// fits in 70 % of the bandwidth meter's estimate, or the lowest one when none fits.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection implements TrackSelection {

    public static final float DEFAULT_BANDWIDTH_FRACTION = 0.7f;

    public static final class Factory implements TrackSelection.Factory {
        private final DefaultBandwidthMeter bandwidthMeter;

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }

        @Override
        public TrackSelection createTrackSelection(TrackGroup group, int... tracks) {
            return new AdaptiveTrackSelection(group, tracks, bandwidthMeter.getBitrateEstimate());
        }
    }

    private final TrackGroup group;
    private final int selectedIndex;

    /**
     * The choice is made once, from the estimate read when the selection is created; ExoPlayer's
     * adaptive selection keeps re-evaluating it during playback.
     */
    private AdaptiveTrackSelection(TrackGroup group, int[] tracks, long bitrateEstimate) {
        this.group = group;
        long effectiveBitrate = (long) (bitrateEstimate * DEFAULT_BANDWIDTH_FRACTION);
        int best = -1;
        int lowest = tracks[0];
        for (int track : tracks) {
            int bitrate = group.getFormat(track).bitrate;
            if (bitrate <= effectiveBitrate && (best == -1 || bitrate > group.getFormat(best).bitrate)) {
                best = track;
            }
            if (bitrate < group.getFormat(lowest).bitrate) {
                lowest = track;
            }
        }
        selectedIndex = best != -1 ? best : lowest;
    }

    @Override
    public TrackGroup getTrackGroup() {
        return group;
    }

    @Override
    public int getSelectedIndexInTrackGroup() {
        return selectedIndex;
    }

    @Override
    public Format getSelectedFormat() {
        return group.getFormat(selectedIndex);
    }
}
