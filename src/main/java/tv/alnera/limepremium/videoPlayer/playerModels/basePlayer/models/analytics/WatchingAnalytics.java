/*
 * Contract for watch-time reporting: start and stop a periodic timer, and send start, periodic and
 * final watch events.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.analytics;

public interface WatchingAnalytics {

    void sendLastWatch();

    void sendWatch();

    void initWatchData();

    void cancelTimer();

    void sendStartPlaying();

    void startTimer();

}
