// Stand-in for ExoPlayer's DefaultBandwidthMeter: estimates throughput from the HTTP transfers it is
// told of. Like ExoPlayer it keeps its initial estimate until 2 s of transfers or 512 KiB were seen.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {

    public static final long DEFAULT_INITIAL_BITRATE_ESTIMATE = 1_000_000;

    private static final long ELAPSED_MILLIS_FOR_ESTIMATE = 2000;
    private static final long BYTES_TRANSFERRED_FOR_ESTIMATE = 512 * 1024;

    private long totalElapsedMs;
    private long totalBytesTransferred;
    private long bitrateEstimate = DEFAULT_INITIAL_BITRATE_ESTIMATE;

    /** In bits per second. */
    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }

    synchronized void onTransfer(long bytes, long elapsedMs) {
        totalBytesTransferred += bytes;
        totalElapsedMs += elapsedMs;
        if (totalElapsedMs >= ELAPSED_MILLIS_FOR_ESTIMATE || totalBytesTransferred >= BYTES_TRANSFERRED_FOR_ESTIMATE) {
            bitrateEstimate = totalBytesTransferred * 8000 / Math.max(1, totalElapsedMs);
        }
    }
}
