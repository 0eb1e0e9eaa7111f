/*
 * A lazily created shared holder for one mutable cast channel name, reached through getInstance.
 * The name stays null until setCastChannelName is first called, and every caller then reads that
 * same value.
 */
package tv.alnera.limepremium.videoPlayer.cast;

public class CastChannel {

    private static CastChannel instance;

    private String castChannelName;

    private CastChannel() {
    }

    public static CastChannel getInstance() {
        if (instance == null) {
            instance = new CastChannel();
        }
        return instance;
    }

    public String getCastChannelName() {
        return castChannelName;
    }

    public void setCastChannelName(String castChannelName) {
        this.castChannelName = castChannelName;
    }
}
