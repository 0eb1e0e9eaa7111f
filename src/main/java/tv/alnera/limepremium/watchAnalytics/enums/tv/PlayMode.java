/*
 * Tells live playback from archive playback, each mode carrying a Russian label.
 */
package tv.alnera.limepremium.watchAnalytics.enums.tv;

public enum PlayMode {
    ONLINE("онлайн"),
    ARCHIVE("архив");

    public String playModeName;

    PlayMode(String playModeName) {
        this.playModeName = playModeName;
    }
}
