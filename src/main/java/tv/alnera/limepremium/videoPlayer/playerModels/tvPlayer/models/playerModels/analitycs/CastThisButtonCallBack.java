/*
 * Declares a single no-argument callback, castThisButtonClicked, for implementers.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.analitycs;

public interface CastThisButtonCallBack {
    void castThisButtonClicked();
}
