/*
 * Keeps in-memory runtime state in one eagerly created instance: whether the first channel
 * activity is running (true at start), a playlist reload counter and the time of the last
 * successful playlist load. Nothing is persisted, so all values reset when the process restarts.
 */
package tv.alnera.limepremium.Data;

public class TemporaryData {

    private static final TemporaryData instance = new TemporaryData();
    private TemporaryData() {}

    private boolean isFirstChannelActivityRunning = true;
    private int playlistReloadCounter;
    /**
     * Zero until set; the unit is whatever the caller stores.
     */
    private long lastPlaylistSuccessfulfulLoadTime;

    public static TemporaryData getInstance() {
        return instance;
    }

    /**
     * Writes the same flag as setFirstChannelActivityRunning, so either setter has the same
     * effect.
     */
    public void setTemporariData(boolean isFirstChannelActivityRunning) {
        this.isFirstChannelActivityRunning = isFirstChannelActivityRunning;
    }

    public boolean isFirstChannelActivityRunning() {
        return isFirstChannelActivityRunning;
    }

    public void setFirstChannelActivityRunning(boolean firstChannelActivityRunning) {
        isFirstChannelActivityRunning = firstChannelActivityRunning;
    }


    public int getPlaylistReloadCounter() {
        return playlistReloadCounter;
    }

    public void setPlaylistReloadCounter(int playlistReloadCounter) {
        this.playlistReloadCounter = playlistReloadCounter;
    }

    public long getLastPlaylistSuccessfulfulLoadTime() {
        return lastPlaylistSuccessfulfulLoadTime;
    }

    public void setLastPlaylistSuccessfulfulLoadTime(long lastPlaylistSuccessfulfulLoadTime) {
        this.lastPlaylistSuccessfulfulLoadTime = lastPlaylistSuccessfulfulLoadTime;
    }
}
