/*
 * Immutable pair of a track's menu position and its bitrate, used to sort video tracks by bitrate.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.bitrate;

public class BitrateItem {

    private final Integer position;
    private final Integer bitrate;

    public BitrateItem(Integer position, Integer bitrate) {
        this.position = position;
        this.bitrate = bitrate;
    }

    public Integer getPosition() {
        return position;
    }

    public Integer getBitrate() {
        return bitrate;
    }
}
