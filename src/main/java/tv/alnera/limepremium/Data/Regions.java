/*
 * Immutable value for one region: a numeric id, a display name and a channel string, all set in
 * the constructor; the channel getter is named Channel rather than getChannel.
 */
package tv.alnera.limepremium.Data;

public class Regions {

    private final long id;
    private final String name;
    private final String channel;

    public Regions(long id, String name, String channel) {

        this.id = id;
        this.name = name;
        this.channel = channel;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String Channel() {
        return channel;
    }
}
