/*
 * Immutable carrier for one archive playback request, combining a channel id, a day and a
 * position, all fixed at construction and read through getters.
 */
package tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data;

public class ArchivePlayData {

    private final long channelId;
    private final int day;
    private final int position;

    public ArchivePlayData(long channelId, int day, int position) {
        this.channelId = channelId;
        this.day = day;
        this.position = position;
    }

    public long getChannelId() {
        return channelId;
    }

    public int getDay() {
        return day;
    }

    public int getPosition() {
        return position;
    }
}
