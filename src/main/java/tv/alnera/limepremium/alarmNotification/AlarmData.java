/*
 * Unchangeable record of one telecast reminder: request and notification id, channel id and name,
 * telecast title, and start time as wall-clock milliseconds. It is passed between the scheduler,
 * the receiver and the file store. The start time, channel id and title form its MD5 map key.
 */
package tv.alnera.limepremium.alarmNotification;

public class AlarmData {

    private final int id;
    private final long channelId;
    private final String channelName;
    private final String telecastTitle;
    /**
     * Boxed, but callers unbox it, so a null start time would throw.
     */
    private final Long timeStart;

    public AlarmData(int id, long channelId, String channelName, String telecastTitle, Long timeStart) {
        this.id = id;
        this.channelId = channelId;
        this.channelName = channelName;
        this.telecastTitle = telecastTitle;
        this.timeStart = timeStart;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getTelecastTitle() {
        return telecastTitle;
    }

    public Long getTimeStart() {
        return timeStart;
    }

    public int getId() {
        return id;
    }

    public String getChannelName() {
        return channelName;
    }

}
