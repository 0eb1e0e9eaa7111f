/*
 * Holds the data for a TV channel's viewing-start analytics event: channel name and id, stream
 * source, stream and user time zones, an Epg entry, platform, player type and play mode. Values
 * are set only through the nested Builder and read back through getters.
 * WatchingAnalyticsTV.sendStartWatch reads all nine of them.
 */
package tv.alnera.limepremium.watchAnalytics.analyticsTv;

import tv.alnera.epg.core.Epg;
import tv.alnera.limepremium.watchAnalytics.enums.defaultEnums.Platform;
import tv.alnera.limepremium.watchAnalytics.enums.defaultEnums.PlayerType;
import tv.alnera.limepremium.watchAnalytics.enums.tv.PlayMode;
import tv.alnera.limepremium.watchAnalytics.enums.tv.StreamSource;

public class StartWatchDataTV {
  private String channelName;
  /**
   * Primitive, so an id the builder never sets reads as 0 and the channel key in the event ends
   * with ":0".
   */
  private long channelId;
  private StreamSource streamSource;
  /**
   * Both time zones are plain ints that stay 0 unless set. The stream time zone is not reported on
   * its own; it is used only to format the Epg begin time.
   */
  private int timeZoneStream;
  private int timeZoneUser;
  /**
   * May be null. In that case sendStartWatch reports the EPG error status in place of a begin time
   * and title.
   */
  private Epg epg;
  private Platform platform;
  private PlayerType playerType;
  private PlayMode playMode;

  /**
   * Fills one instance created up front. Each setter returns this so calls chain, e.g. new
   * Builder().setChannelId(42).setPlayMode(m).build().
   */
  public static class Builder {
    private final StartWatchDataTV startWatchDataTV;

    public Builder() {
      startWatchDataTV = new StartWatchDataTV();
    }

    public Builder setChannelName(String channelName) {
      startWatchDataTV.channelName = channelName;
      return this;
    }

    public Builder setChannelId(long channelId) {
      startWatchDataTV.channelId = channelId;
      return this;
    }

    public Builder setStreamSource(StreamSource streamSource) {
      startWatchDataTV.streamSource = streamSource;
      return this;
    }

    public Builder setTimeZoneStream(int timeZoneStream) {
      startWatchDataTV.timeZoneStream = timeZoneStream;
      return this;
    }

    public Builder setTimeZoneUser(int timeZoneUser) {
      startWatchDataTV.timeZoneUser = timeZoneUser;
      return this;
    }

    public Builder setEpg(Epg epg) {
      startWatchDataTV.epg = epg;
      return this;
    }

    public Builder setPlatform(Platform platform) {
      startWatchDataTV.platform = platform;
      return this;
    }

    public Builder setPlayerType(PlayerType playerType) {
      startWatchDataTV.playerType = playerType;
      return this;
    }

    public Builder setPlayMode(PlayMode playMode) {
      startWatchDataTV.playMode = playMode;
      return this;
    }

    /**
     * Returns the same instance the setters wrote to, not a copy. Setter calls made after build
     * still change the built object, and repeated build calls return that one object.
     */
    public StartWatchDataTV build() {
      return startWatchDataTV;
    }
  }

  public String getChannelName() {
    return channelName;
  }

  public long getChannelId() {
    return channelId;
  }

  public StreamSource getStreamSource() {
    return streamSource;
  }

  public int getTimeZoneStream() {
    return timeZoneStream;
  }

  public int getTimeZoneUser() {
    return timeZoneUser;
  }

  public Epg getEpg() {
    return epg;
  }

  public PlayerType getPlayerType() {
    return playerType;
  }

  public Platform getPlatform() {
    return platform;
  }

  public PlayMode getPlayMode() {
    return playMode;
  }
}
