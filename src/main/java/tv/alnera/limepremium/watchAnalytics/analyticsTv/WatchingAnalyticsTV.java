/*
 * Turns a WatchDataTV or a StartWatchDataTV into a nested map and reports it through YandexMetrica
 * under the viewing-time or viewing-start event name. Each event map has two entries: a summary
 * map under the SUMMARY key, and a per-channel map keyed by channel name, a colon and the channel
 * id. Before the report is sent, the event name and the map's string form are passed to LogEvent.
 */
package tv.alnera.limepremium.watchAnalytics.analyticsTv;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

import tv.alnera.limepremium.Data.DateClass;
import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.watchAnalytics.enums.tv.EpgStatus;
import tv.alnera.limepremium.watchAnalytics.enums.tv.EventNamesEnum;

public class WatchingAnalyticsTV {
  /**
   * Every enum in the holder must be set, since their name fields are read directly and a null
   * enum throws NullPointerException.
   */
  public static void sendWatch(WatchDataTV watchDataTV) {
    Map<String, Object> eventWatch = new HashMap<>();

    Map<String, Object> summary = new HashMap<>();
    summary.put(EventNamesEnum.DISPLAY.eventName, watchDataTV.getDisplay().modeName);
    summary.put(EventNamesEnum.STREAM_SOURCE.eventName, watchDataTV.getStreamSource().streamName);
    summary.put(EventNamesEnum.PLATFORM.eventName, watchDataTV.getPlatform().platformName);
    // Time zones are stored as strings here, while sendStartWatch stores the user time zone as a
    // boxed Integer.
    summary.put(EventNamesEnum.TIMEZONE_USER.eventName, String.valueOf(watchDataTV.getTimeZoneUser()));
    summary.put(EventNamesEnum.TIMEZONE_STREAM.eventName, String.valueOf(watchDataTV.getTimeZoneStream()));

    // The per-channel map is copied before the channel id is added, so only the summary carries it
    Map<String, Object> channelWatching = new HashMap<>(summary);
    summary.put(EventNamesEnum.CHANNEL_ID.eventName, String.valueOf(watchDataTV.getChannelId()));

    eventWatch.put(EventNamesEnum.SUMMARY.eventName, summary);
    // A channel named News with id 42 gives the key News:42, and a null name gives null:42.
    eventWatch.put(watchDataTV.getChannelName() + ":" + watchDataTV.getChannelId(), channelWatching);

    LogEvent.logYandexReport(EventNamesEnum.VIEWING_TIME.eventName + "\n" + eventWatch.toString());
    YandexMetrica.reportEvent(EventNamesEnum.VIEWING_TIME.eventName, eventWatch);
  }

  /**
   * The summary gets every value, while the per-channel map gets only play mode and player type.
   */
  public static void sendStartWatch(StartWatchDataTV startWatchDataTV) {
    Map<String, Object> eventWatch = new HashMap<>();

    Map<String, Object> summary = new HashMap<>();
    Map<String, Object> channelWatching = new HashMap<>();

    // With an Epg, the status is its begin time formatted in the stream time zone, then its title
    // and the channel name; without one it is the EPG error status.
    if (startWatchDataTV.getEpg() != null) {
      String epgAndChannelName =
          DateClass.longToFullDateAndTime(
              startWatchDataTV.getEpg().getBegin(), startWatchDataTV.getTimeZoneStream())
              + " "
              + startWatchDataTV.getEpg().getTitle()
              + ": "
              + startWatchDataTV.getChannelName();
      summary.put(EventNamesEnum.EPG_STATUS.eventName, epgAndChannelName);
    } else {
      summary.put(EventNamesEnum.EPG_STATUS.eventName, EpgStatus.EPG_ERROR.epgStatusName);
    }

    summary.put(EventNamesEnum.STREAM_SOURCE.eventName, startWatchDataTV.getStreamSource().streamName);
    summary.put(EventNamesEnum.TIMEZONE_USER.eventName, startWatchDataTV.getTimeZoneUser());
    summary.put(EventNamesEnum.CHANNEL_ID.eventName, String.valueOf(startWatchDataTV.getChannelId()));
    summary.put(EventNamesEnum.PLATFORM.eventName, startWatchDataTV.getPlatform().platformName);
    summary.put(EventNamesEnum.PLAY_MODE.eventName, startWatchDataTV.getPlayMode().playModeName);

    channelWatching.put(EventNamesEnum.PLAY_MODE.eventName, startWatchDataTV.getPlayMode().playModeName);

    summary.put(EventNamesEnum.PLAYER_TYPE.eventName, startWatchDataTV.getPlayerType().typePlayer);

    channelWatching.put(EventNamesEnum.PLAYER_TYPE.eventName, startWatchDataTV.getPlayerType().typePlayer);

    eventWatch.put(EventNamesEnum.SUMMARY.eventName, summary);
    eventWatch.put(startWatchDataTV.getChannelName() + ":" + startWatchDataTV.getChannelId(), channelWatching);

    LogEvent.logYandexReport(
        EventNamesEnum.VIEWING_START.eventName + "\n" + eventWatch.toString());
    YandexMetrica.reportEvent(EventNamesEnum.VIEWING_START.eventName, eventWatch);
  }
}
