/*
 * Read-only result passed through ChannelTelecastLiveData: whether the telecast data was reloaded
 * from the network, whether that succeeded, and optionally a channel id.
 */
package tv.alnera.limepremium.telecast;

public class TelecastData {
    private final boolean isSuccess;
    private final boolean isReload;
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private  long channelId;

    public TelecastData(boolean isReload, boolean isSuccess) {
        this.isReload = isReload;
        this.isSuccess = isSuccess;
    }

    public TelecastData(boolean isReload, boolean isSuccess, long channelId) {
        this.isReload = isReload;
        this.isSuccess = isSuccess;
        this.channelId = channelId;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isReload() {
        return isReload;
    }

    public long getChannelId() {
        return channelId;
    }
}
