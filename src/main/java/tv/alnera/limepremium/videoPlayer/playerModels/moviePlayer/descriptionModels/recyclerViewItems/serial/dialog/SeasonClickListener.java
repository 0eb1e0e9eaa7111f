/*
 * Callback that receives the zero-based list position of a tapped season row.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.dialog;

public interface SeasonClickListener {
    void onSeasonClick(int position);
}
