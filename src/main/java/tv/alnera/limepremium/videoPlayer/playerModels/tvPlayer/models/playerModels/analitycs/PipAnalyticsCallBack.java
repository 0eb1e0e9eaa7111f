/*
 * Declares paired no-argument callbacks, startWatchingPip and stopWatchingPip, for implementers.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.analitycs;

public interface PipAnalyticsCallBack {
    void startWatchingPip();
    void stopWatchingPip();
}
