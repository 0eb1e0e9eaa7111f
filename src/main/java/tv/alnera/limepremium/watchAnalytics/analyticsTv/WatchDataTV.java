/*
 * Holds the data for a TV channel's viewing-time analytics event: channel name and id, display
 * mode, stream source, both time zones and platform. The nested Builder fills one instance and
 * WatchingAnalyticsTV.sendWatch reads all seven values. Display, stream source and platform must
 * be set, because sendWatch reads fields of them directly.
 */
package tv.alnera.limepremium.watchAnalytics.analyticsTv;

import tv.alnera.limepremium.watchAnalytics.enums.defaultEnums.Display;
import tv.alnera.limepremium.watchAnalytics.enums.defaultEnums.Platform;
import tv.alnera.limepremium.watchAnalytics.enums.tv.StreamSource;

public class WatchDataTV {
  private String channelName;
  private long channelId;
  private Display display;
  private StreamSource streamSource;
  private int timeZoneStream;
  private int timeZoneUser;
  private Platform platform;

  public static class Builder {
    private final WatchDataTV watchDataTV;

    public Builder() {
      watchDataTV = new WatchDataTV();
    }

    public Builder setChannelName(String channelName) {
      watchDataTV.channelName = channelName;
      return this;
    }

    public Builder setChannelId(long channelId) {
      watchDataTV.channelId = channelId;
      return this;
    }

    /**
     * Despite its name, this is the only setter for the display field, and getDisplay returns what
     * it stores.
     */
    public Builder setVieWingMode(Display display) {
      watchDataTV.display = display;
      return this;
    }

    public Builder setStreamSource(StreamSource streamSource) {
      watchDataTV.streamSource = streamSource;
      return this;
    }

    public Builder setTimeZoneStream(int timeZoneStream) {
      watchDataTV.timeZoneStream = timeZoneStream;
      return this;
    }

    public Builder setTimeZoneUser(int timeZoneUser) {
      watchDataTV.timeZoneUser = timeZoneUser;
      return this;
    }

    public Builder setPlatform(Platform platform) {
      watchDataTV.platform = platform;
      return this;
    }

    /**
     * Hands back the instance the setters filled rather than a copy, so later setter calls still
     * alter it.
     */
    public WatchDataTV build() {
      return watchDataTV;
    }
  }

  public String getChannelName() {
    return channelName;
  }

  public long getChannelId() {
    return channelId;
  }

  public Display getDisplay() {
    return display;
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

  public Platform getPlatform() {
    return platform;
  }
}
