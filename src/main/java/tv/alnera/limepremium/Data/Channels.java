/*
 * A single process-wide holder for the loaded channel map keyed by id, the sorted id list and the
 * EPG and favourites flags. The map stays null until setChannels is called, and
 * GeneratorAvailableChannels checks for that.
 */
package tv.alnera.limepremium.Data;

import java.util.LinkedHashMap;
import java.util.List;

public class Channels {
    private final int counter = 0;
    private static final Channels ourInstance = new Channels();
    private boolean isLoadEpg = false;
    private boolean isFavSelected = false;

    /**
     * Keeps insertion order; the getter hands out this same map, so changes made through it are
     * seen everywhere.
     */
    private LinkedHashMap<Long, Channel> channels = null;

    public static Channels getInstance() {
        return ourInstance;
    }

    private Channels() {
    }

    public LinkedHashMap<Long, Channel> getChannels() {
        return channels;
    }

    public void setChannels(LinkedHashMap<Long, Channel> channels) {
        this.channels = channels;
    }

    private List<Long> sortedIds;

    public List<Long> getSortedIds() {
        return sortedIds;
    }

    public void setSortedIds(List<Long> sortedIds) {
        this.sortedIds = sortedIds;
    }

    public void setLoadEpg(boolean val) {
        isLoadEpg = val;
    }

    public boolean isFavSelected() {
        return isFavSelected;
    }

    public void setFavSelected(boolean val) {
        isFavSelected = val;
    }
}
